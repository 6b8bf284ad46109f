package com.rennonia.base.bean;

/**
 * One node of a parcel track: what happened and when.
 */
public class LogisticsData {
    private String content, time;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
