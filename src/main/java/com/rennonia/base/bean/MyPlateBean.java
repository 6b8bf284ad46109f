package com.rennonia.base.bean;

/**
 * One licence plate of the current user (myPlateNumber table).
 */
public class MyPlateBean {
    private String id, plateNumber;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPlateNumber() { return plateNumber; }
    public void setPlateNumber(String plateNumber) { this.plateNumber = plateNumber; }
}
