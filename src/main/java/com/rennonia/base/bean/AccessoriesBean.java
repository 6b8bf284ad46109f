package com.rennonia.base.bean;

/**
 * One shop accessory (Accessory table): id, description, fee and image name. Travels as Gson
 * JSON in the "list" extra of Cus_AccessoriesActivity.
 */
public class AccessoriesBean {
    private String acid, acDescribe, acFree, acImage, uuid;

    public String getAcid() { return acid; }
    public void setAcid(String acid) { this.acid = acid; }
    public String getAcDescribe() { return acDescribe; }
    public void setAcDescribe(String acDescribe) { this.acDescribe = acDescribe; }
    public String getAcFree() { return acFree; }
    public void setAcFree(String acFree) { this.acFree = acFree; }
    public String getAcImage() { return acImage; }
    public void setAcImage(String acImage) { this.acImage = acImage; }
    public void setUuid(String uuid) { this.uuid = uuid; }
}
