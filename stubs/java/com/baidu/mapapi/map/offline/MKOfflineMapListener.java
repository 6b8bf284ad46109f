// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.offline.MKOfflineMapListener): told of offline map changes.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** type: MKOfflineMap.TYPE_*; state: the city id for download updates. */
    void onGetOfflineMapState(int type, int state);
}
