package com.rennonia.base.bean;

/**
 * One OaButton row: the button code, what it opens (goName/goType), its conditions and caption.
 */
public class CreateButton {
    private String mCode, goName, goType, conditions, buttonName;

    public void setmCode(String mCode) { this.mCode = mCode; }
    public void setGoName(String goName) { this.goName = goName; }
    public void setGoType(String goType) { this.goType = goType; }
    public void setConditions(String conditions) { this.conditions = conditions; }
    public void setButtonName(String buttonName) { this.buttonName = buttonName; }
}
