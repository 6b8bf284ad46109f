package com.jalroLia;

/**
 * One delivery address of the UsualAddress table: consignee, address, phone, door plate, and
 * whether it is the default one (state "1").
 */
public class AddressBean {
    private String id, consigee, serverAddress, mobile, adoorplate;
    private boolean isDefault;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getConsigee() { return consigee; }
    public void setConsigee(String consigee) { this.consigee = consigee; }
    public String getServerAddress() { return serverAddress; }
    public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAdoorplate() { return adoorplate; }
    public void setAdoorplate(String adoorplate) { this.adoorplate = adoorplate; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
}
