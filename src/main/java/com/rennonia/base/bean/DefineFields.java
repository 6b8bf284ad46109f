package com.rennonia.base.bean;

import java.io.Serializable;

/**
 * One OaDefineFields row: a field of a form, with its widget type, title, where it shows, its
 * look (attributeId / listAttributeId / androidAttribute), its lookups (dataReplacer,
 * dataSource), its click target and its check. Serializable because it travels inside
 * DisPlayContent.
 */
public class DefineFields implements Serializable {
    private String formName, name, type, title, showType, showState, showPage, dataReplacer, dataSource,
            fieldTransform, isNull, attributeId, androidAttribute, listAttributeId, target, isDataItem,
            transferParams, valificationExpression, validateErrorMessage, index_number;

    public String getFormName() { return formName; }
    public void setFormName(String formName) { this.formName = formName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShowType() { return showType; }
    public void setShowType(String showType) { this.showType = showType; }
    public String getShowState() { return showState; }
    public void setShowState(String showState) { this.showState = showState; }
    public void setShowPage(String showPage) { this.showPage = showPage; }
    public String getDataReplacer() { return dataReplacer; }
    public void setDataReplacer(String dataReplacer) { this.dataReplacer = dataReplacer; }
    public String getDataSource() { return dataSource; }
    public void setDataSource(String dataSource) { this.dataSource = dataSource; }
    public void setFieldTransform(String fieldTransform) { this.fieldTransform = fieldTransform; }
    public String getIsNull() { return isNull; }
    public void setIsNull(String isNull) { this.isNull = isNull; }
    public String getAttributeId() { return attributeId; }
    public void setAttributeId(String attributeId) { this.attributeId = attributeId; }
    public String getAndroidAttribute() { return androidAttribute; }
    public void setAndroidAttribute(String androidAttribute) { this.androidAttribute = androidAttribute; }
    public String getListAttributeId() { return listAttributeId; }
    public void setListAttributeId(String listAttributeId) { this.listAttributeId = listAttributeId; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getIsDataItem() { return isDataItem; }
    public void setIsDataItem(String isDataItem) { this.isDataItem = isDataItem; }
    public String getTransferParams() { return transferParams; }
    public void setTransferParams(String transferParams) { this.transferParams = transferParams; }
    public String getValificationExpression() { return valificationExpression; }
    public void setValificationExpression(String valificationExpression) { this.valificationExpression = valificationExpression; }
    public String getValidateErrorMessage() { return validateErrorMessage; }
    public void setValidateErrorMessage(String validateErrorMessage) { this.validateErrorMessage = validateErrorMessage; }
    public String getIndex_number() { return index_number; }
    public void setIndex_number(String index_number) { this.index_number = index_number; }
}
