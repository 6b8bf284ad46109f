package com.rennonia.base.bean;

/**
 * One city of the OaAreas table (backstage_areas.db), with the pinyin letter it is sorted under.
 */
public class OaAreasBean {
    private String areaId, areaname, id, shortname, lat, lng, level, fatherId, position, sort, hotRatio,
            sortLetters;

    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public String getAreaname() { return areaname; }
    public void setAreaname(String areaname) { this.areaname = areaname; }
    public void setId(String id) { this.id = id; }
    public void setShortname(String shortname) { this.shortname = shortname; }
    public void setLat(String lat) { this.lat = lat; }
    public void setLng(String lng) { this.lng = lng; }
    public void setLevel(String level) { this.level = level; }
    public void setFatherId(String fatherId) { this.fatherId = fatherId; }
    public void setPosition(String position) { this.position = position; }
    public void setSort(String sort) { this.sort = sort; }
    public void setHotRatio(String hotRatio) { this.hotRatio = hotRatio; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
