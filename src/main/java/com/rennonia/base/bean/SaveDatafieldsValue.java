/*
 * Collects filled-in field values keyed by field name, together with a form number and a list
 * title. Names are reduced to trimmed lower case both when stored and when looked up, so " Name "
 * and "name" reach the same entry.
 */
package com.rennonia.base.bean;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 用来保存数据表或其它表格填写的值
 *
 */
public class SaveDatafieldsValue implements Serializable {

    private int formNameNum = 0;

    private String ListTitle = "";

    private Hashtable<String, String> SaveFieldValue = new Hashtable<String, String>();

    public int getFormNameNum() {
        return formNameNum;
    }

    public void setFormNameNum(int formNameNum) {
        this.formNameNum = formNameNum;
    }

    public void SetFieldValue(String Field, String Value) {
        // Hashtable rejects null keys and values, and trim() fails on null as well, so a null
        // Field or Value throws NullPointerException; a repeated name overwrites the earlier
        // value.
        SaveFieldValue.put(Field.trim().toLowerCase(), Value.trim());
    }

    public int GetSize() {
        return SaveFieldValue.size();
    }

    /**
     * Returns the table itself, so changes the caller makes to it change this object's values.
     */
    public Hashtable<String, String> GetFieldValueHashTable() {
        return SaveFieldValue;
    }

    public String GetFieldValue(String Field) {
        String value = "";
        try {
            // Returns null, not "", when the field was never set; a null Field throws before
            // assignment and the catch leaves the empty string.
            value = SaveFieldValue.get(Field.toLowerCase().trim());
        } catch (Exception e) {
        }
        return value;
    }

    public String getListTitle() {
        return ListTitle;
    }

    public void setListTitle(String listTitle) {
        ListTitle = listTitle;
    }
}
