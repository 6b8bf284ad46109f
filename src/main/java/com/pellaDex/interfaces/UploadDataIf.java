/*
 * Callback receiving an upload's result string and the caller's flag.
 */
package com.pellaDex.interfaces;

public interface UploadDataIf {
     void uploadResponse(String result, String flag);
}
