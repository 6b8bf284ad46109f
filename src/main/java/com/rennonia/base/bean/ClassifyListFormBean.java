package com.rennonia.base.bean;

import java.util.List;

/**
 * One group of a classified list: the group row and the rows that belong to it.
 */
public class ClassifyListFormBean {
    private String classifyID, classifyName;
    private SaveDatafieldsValue parentGroup;
    private List<SaveDatafieldsValue> tempFieldsValue;

    public void setClassifyID(String classifyID) { this.classifyID = classifyID; }
    public String getClassifyName() { return classifyName; }
    public void setClassifyName(String classifyName) { this.classifyName = classifyName; }
    public void setParentGroup(SaveDatafieldsValue parentGroup) { this.parentGroup = parentGroup; }
    public void setTempFieldsValue(List<SaveDatafieldsValue> tempFieldsValue) { this.tempFieldsValue = tempFieldsValue; }
}
