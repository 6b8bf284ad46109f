package com.rennonia.base.bean;

/**
 * One part of a copForm page (CopModel table): the form and show type it embeds, its attribute,
 * its place on the page (align) and its title. SQLite fills only the fields that have setters.
 */
public class CopModelBean {
    private String showType, attributeId, copFormName, id, compoundName, align, title, showPage, columnCount,
            listDataCount, isScroll, isShowAll, isHasTopOrBottomEvent;

    public String getShowType() { return showType; }
    public void setShowType(String showType) { this.showType = showType; }
    public String getAttributeId() { return attributeId; }
    public void setAttributeId(String attributeId) { this.attributeId = attributeId; }
    public String getCopFormName() { return copFormName; }
    public void setCopFormName(String copFormName) { this.copFormName = copFormName; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCompoundName() { return compoundName; }
    public void setCompoundName(String compoundName) { this.compoundName = compoundName; }
    public String getAlign() { return align; }
    public void setAlign(String align) { this.align = align; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShowPage() { return showPage; }
    public String getColumnCount() { return columnCount; }
    public String getListDataCount() { return listDataCount; }
    public String getIsScroll() { return isScroll; }
    public String getIsShowAll() { return isShowAll; }
    public String getIsHasTopOrBottomEvent() { return isHasTopOrBottomEvent; }
}
