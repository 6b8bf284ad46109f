package com.rennonia.base.bean;

/**
 * A bound Bluetooth device of the current user (SQLite bleDevice rows). Connect status and
 * priority are "1" or "0".
 */
public class BleDevice {
    private String deviceModel, deviceBattery, deviceConnectStatus, deviceMac, isPriority, deviceName,
            deviceUUID, userId;

    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceBattery() { return deviceBattery; }
    public void setDeviceBattery(String deviceBattery) { this.deviceBattery = deviceBattery; }
    public String getDeviceConnectStatus() { return deviceConnectStatus; }
    public void setDeviceConnectStatus(String deviceConnectStatus) { this.deviceConnectStatus = deviceConnectStatus; }
    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public String getIsPriority() { return isPriority; }
    public void setIsPriority(String isPriority) { this.isPriority = isPriority; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceUUID(String deviceUUID) { this.deviceUUID = deviceUUID; }
    public void setUserId(String userId) { this.userId = userId; }
}
