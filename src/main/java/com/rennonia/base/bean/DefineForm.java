package com.rennonia.base.bean;

import java.io.Serializable;

/**
 * One OaDefineForm row: a form's title, the fields its list shows, sorts and searches on, the
 * fields that may be modified, where it submits, its toolbars (TLB/BLB), how it loads (loadWay),
 * its row-click target, chart columns and grid/paging settings. Serializable because it travels
 * inside DisPlayContent.
 */
public class DefineForm implements Serializable {
    private String id, name, title, listFields, sortFields, modifyFields, searchFields, submitUrl, dataRefreshInterval,
            TLB, BLB, loadWay, target, transferParams, table_name, xColumn, yColumn, dataCounts, columnCount,
            rowCount, isScroll, isShowAll, isHasTopOrBottomEvent;

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getListFields() { return listFields; }
    public void setListFields(String listFields) { this.listFields = listFields; }
    public String getSortFields() { return sortFields; }
    public void setSortFields(String sortFields) { this.sortFields = sortFields; }
    public String getModifyFields() { return modifyFields; }
    public void setModifyFields(String modifyFields) { this.modifyFields = modifyFields; }
    public String getSearchFields() { return searchFields; }
    public void setSearchFields(String searchFields) { this.searchFields = searchFields; }
    public String getSubmitUrl() { return submitUrl; }
    public void setSubmitUrl(String submitUrl) { this.submitUrl = submitUrl; }
    public void setDataRefreshInterval(String dataRefreshInterval) { this.dataRefreshInterval = dataRefreshInterval; }
    public String getTLB() { return TLB; }
    public void setTLB(String TLB) { this.TLB = TLB; }
    public String getBLB() { return BLB; }
    public void setBLB(String BLB) { this.BLB = BLB; }
    public String getLoadWay() { return loadWay; }
    public void setLoadWay(String loadWay) { this.loadWay = loadWay; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getTransferParams() { return transferParams; }
    public void setTransferParams(String transferParams) { this.transferParams = transferParams; }
    public void setTable_name(String table_name) { this.table_name = table_name; }
    public String getxColumn() { return xColumn; }
    public void setxColumn(String xColumn) { this.xColumn = xColumn; }
    public String getyColumn() { return yColumn; }
    public void setyColumn(String yColumn) { this.yColumn = yColumn; }
    public String getDataCounts() { return dataCounts; }
    public void setDataCounts(String dataCounts) { this.dataCounts = dataCounts; }
    public String getColumnCount() { return columnCount; }
    public void setColumnCount(String columnCount) { this.columnCount = columnCount; }
    public String getRowCount() { return rowCount; }
    public void setRowCount(String rowCount) { this.rowCount = rowCount; }
    public String getIsScroll() { return isScroll; }
    public void setIsScroll(String isScroll) { this.isScroll = isScroll; }
    public String getIsShowAll() { return isShowAll; }
    public void setIsShowAll(String isShowAll) { this.isShowAll = isShowAll; }
    public String getIsHasTopOrBottomEvent() { return isHasTopOrBottomEvent; }
    public void setIsHasTopOrBottomEvent(String isHasTopOrBottomEvent) { this.isHasTopOrBottomEvent = isHasTopOrBottomEvent; }
}
