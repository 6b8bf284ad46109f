package com.rennonia.base.bean;

/**
 * One image of a vertical image strip, with its kind (type) choosing the row layout.
 */
public class MultiVerImageBean {
    private String image;
    private int type;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
