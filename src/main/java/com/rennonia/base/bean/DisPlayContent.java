package com.rennonia.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a list hands to the detail page of a clicked row: the form, its definition and fields,
 * the row's values, and for master/detail forms the detail tables and their link fields.
 * Serializable: it travels as an Intent extra ("mDisPlayContent") and in the page map.
 */
public class DisPlayContent implements Serializable {
    private String title, formName, showType, menuConds, detailFormName, masterFieldName, detailFieldName;
    private boolean onlyCloseThisPage;
    private DefineForm mDefineForm;
    private List<DefineFields> defineFields;
    private SaveDatafieldsValue data_Value;
    private ArrayList<String> detailFormNames, detailFieldNames;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFormName() { return formName; }
    public void setFormName(String formName) { this.formName = formName; }
    public String getShowType() { return showType; }
    public void setShowType(String showType) { this.showType = showType; }
    public void setMenuConds(String menuConds) { this.menuConds = menuConds; }
    public void setOnlyCloseThisPage(boolean onlyCloseThisPage) { this.onlyCloseThisPage = onlyCloseThisPage; }
    public DefineForm getmDefineForm() { return mDefineForm; }
    public void setmDefineForm(DefineForm mDefineForm) { this.mDefineForm = mDefineForm; }
    public List<DefineFields> getDefineFields() { return defineFields; }
    public void setDefineFields(List<DefineFields> defineFields) { this.defineFields = defineFields; }
    public SaveDatafieldsValue getData_Value() { return data_Value; }
    public void setData_Value(SaveDatafieldsValue data_Value) { this.data_Value = data_Value; }
    public ArrayList<String> getDetailFormNames() { return detailFormNames; }
    public void setDetailFormNames(ArrayList<String> detailFormNames) { this.detailFormNames = detailFormNames; }
    public ArrayList<String> getDetailFieldNames() { return detailFieldNames; }
    public void setDetailFieldNames(ArrayList<String> detailFieldNames) { this.detailFieldNames = detailFieldNames; }
    public String getDetailFormName() { return detailFormName; }
    public void setDetailFormName(String detailFormName) { this.detailFormName = detailFormName; }
    public String getMasterFieldName() { return masterFieldName; }
    public void setMasterFieldName(String masterFieldName) { this.masterFieldName = masterFieldName; }
    public String getDetailFieldName() { return detailFieldName; }
    public void setDetailFieldName(String detailFieldName) { this.detailFieldName = detailFieldName; }
}
