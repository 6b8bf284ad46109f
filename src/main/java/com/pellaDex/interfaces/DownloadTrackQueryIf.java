/*
 * Callback taking a bean name and the flag the request carried.
 */
package com.pellaDex.interfaces;

/**
 * @desc <p>描述：物流单接口</p>
 */
public interface DownloadTrackQueryIf {
     void downloadResponse(String beanName, String flag);
}
