package com.hm;

/**
 * One product row: picture, name, price, and the tab header shown above it when visibleTab.
 */
public class ProductBean {
    private String picture, name, price, tab;
    private boolean visibleTab;

    public String getPicture() { return picture; }
    public String getName() { return name; }
    public String getPrice() { return price; }
    public String getTab() { return tab; }
    public boolean isVisibleTab() { return visibleTab; }
}
