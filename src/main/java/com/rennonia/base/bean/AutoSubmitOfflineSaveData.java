package com.rennonia.base.bean;

/**
 * One queued submission of _3_red_sir.db (offlineSaveData): the server address, the page, the
 * posted parameters and the time it was saved. OfflineDataManager resends these rows.
 */
public class AutoSubmitOfflineSaveData {
    private String address, aspx, params, saveTime;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAspx() { return aspx; }
    public void setAspx(String aspx) { this.aspx = aspx; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getSaveTime() { return saveTime; }
    public void setSaveTime(String saveTime) { this.saveTime = saveTime; }
}
