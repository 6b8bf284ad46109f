// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.offline.MKOLUpdateElement): download state of one city's
// offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded. */
    public int ratio;
    public int status;
    /** A newer version than the downloaded one exists. */
    public boolean update;
}
