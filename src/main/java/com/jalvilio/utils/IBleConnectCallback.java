/*
 * Callbacks reporting BLE connection progress: start, success, failure, or no device found.
 */
package com.jalvilio.utils;

public interface IBleConnectCallback {

    //开始连接ble
    public void startConnect();
    //连接失败
    public void connectFailure();
    //连接成功
    public void connectSuccess();

    //没找到BLE
    public void notFoundDevice();
}
