package com.rennonia.base.bean;

/**
 * One OaAutoService row: a background job that posts submitData to submitUrl every
 * dataRefreshInterval, with the time it last ran.
 */
public class CreateService {
    private String name, submitUrl, dataRefreshInterval, submitData, lastExecuteTime;

    public void setName(String name) { this.name = name; }
    public void setSubmitUrl(String submitUrl) { this.submitUrl = submitUrl; }
    public void setDataRefreshInterval(String dataRefreshInterval) { this.dataRefreshInterval = dataRefreshInterval; }
    public void setSubmitData(String submitData) { this.submitData = submitData; }
    public void setLastExecuteTime(String lastExecuteTime) { this.lastExecuteTime = lastExecuteTime; }
}
