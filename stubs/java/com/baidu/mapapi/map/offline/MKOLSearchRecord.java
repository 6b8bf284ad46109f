// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.offline.MKOLSearchRecord): a city (or province with its
// cities) of the offline map catalogue.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;
}
