package com.jalroLia;

/**
 * One type option of the service filter bar, with the SQL condition it adds when chosen.
 */
public class ScreenTypeBean {
    private String id, title, sql;
    private boolean choose;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSql() { return sql; }
    public void setSql(String sql) { this.sql = sql; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
}
