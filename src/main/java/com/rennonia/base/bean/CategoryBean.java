package com.rennonia.base.bean;

/**
 * One node of a three-level category table (SQLite.getFirstCategory and the next levels). The
 * constants are the table's column names, also used as the row keys handed to the formatter.
 */
public class CategoryBean {
    public static final String ID = "id", ICON = "icon", PARENT_ID = "parentId", NAME = "name", LEVEL = "LEVEL";

    private String id, icon, parentID, name, level;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getParentID() { return parentID; }
    public void setParentID(String parentID) { this.parentID = parentID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
}
