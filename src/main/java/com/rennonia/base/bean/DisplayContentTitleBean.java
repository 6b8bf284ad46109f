package com.rennonia.base.bean;

/**
 * A list row's title and whether the user has opened it (read mark).
 */
public class DisplayContentTitleBean {
    private String title;
    private boolean isRead;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isIsRead() { return isRead; }
    public void setIsRead(boolean isRead) { this.isRead = isRead; }
}
