/*
 * Callback that receives a raw response string together with the caller's flag.
 */
package com.pellaDex.interfaces;

public interface DownLoadDataIF2_0 {

    void downloadResponse(String response,String flag);
}
