package com.pellaDex.job;

import com.rennonia.base.bean.SaveDatafieldsValue;
import java.util.ArrayList;

/**
 * One page of rows a CollectionForm lays out in the background, keyed by its id.
 */
public class LoadingDataBean {
    private String id;
    private ArrayList<SaveDatafieldsValue> tempFieldsValue;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public ArrayList<SaveDatafieldsValue> getTempFieldsValue() { return tempFieldsValue; }
    public void setTempFieldsValue(ArrayList<SaveDatafieldsValue> tempFieldsValue) { this.tempFieldsValue = tempFieldsValue; }
}
