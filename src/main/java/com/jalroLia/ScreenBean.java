package com.jalroLia;

/**
 * One sort option of the service filter bar; isChoose is 1 for the chosen one.
 */
public class ScreenBean {
    private String name;
    private int isChoose;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIsChoose() { return isChoose; }
    public void setIsChoose(int isChoose) { this.isChoose = isChoose; }
}
