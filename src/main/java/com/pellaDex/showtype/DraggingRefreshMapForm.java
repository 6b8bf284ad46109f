/*
 * Reloads the map's data when the user has dragged it far enough for the current zoom. The start
 * point is taken at the first status change after each refresh. On every finished change, the
 * distance from that start is compared with five times a per-zoom base distance from
 * levelDistance. When it is exceeded, the new center is stored in MyApp and topEvent reloads.
 * Because the start is kept until a refresh happens, several short drags add up.
 */
package com.pellaDex.showtype;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pellaDex.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class DraggingRefreshMapForm extends MapForm {
    private final String TAG = DraggingRefreshMapForm.class.getSimpleName();

    private LatLng changeStartLonlat;
    private LatLng changeFinishLonlat;
    /**
     * True means the next gesture's start becomes the reference point; it starts true so the first
     * gesture records one.
     */
    private boolean hasRefreshed = true;
    /**
     * Maps zoom level to base distance for levels 3 to 21; it is filled in setForm and read by
     * tellIfRefresh.
     */
    private Map<Integer, Double> levelDistance;

    @Override
    protected void setOverLayListener() {
        super.setOverLayListener();
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                LogUtils.logI(TAG, "onMapStatusChangeStart:" + status.target);
                if (hasRefreshed) {    // 单次刷新时的开始点记录
                    changeStartLonlat = status.target;
                    hasRefreshed = false;
                }

            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                return;

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                LogUtils.logI(TAG, "onMapStatusChangeFinish:" + status.target + "  " + (int) status.zoom);
                changeFinishLonlat = status.target;
                // zoom is truncated, so 15.8 is looked up as level 15.
                if (tellIfRefresh(changeStartLonlat, changeFinishLonlat, (int) status.zoom)) {   // 满足刷新条件
                    // Resetting lets the next gesture record a new start point from the position
                    // refreshed here.
                    hasRefreshed = true;
                    LatLng target = status.target;
                    LogUtils.logI(TAG, "满足刷新条件 ");
                    MyApp.setMapFormCenterLatitude(String.valueOf(target.latitude));
                    MyApp.setMapFormCenterLongitude(String.valueOf(target.longitude));
                    topEvent();
                }
            }

            //输入开始点,结束点,zoom,判断是否需要刷新
            private boolean tellIfRefresh(LatLng changeStartLonlat, LatLng changeFinishLonlat, int level) {
                double distance = DistanceUtil.getDistance(changeStartLonlat, changeFinishLonlat);
                Double baseDistance = levelDistance.get(level);
                // Zoom levels without an entry, such as 2 or 22, never trigger a refresh.
                if (baseDistance == null) {
                    return false;
                }
                // At zoom 15 the base is 500, so a refresh needs a distance above 2500.
                double refreshDistance = baseDistance*5;   // 刷新距离值
                LogUtils.logI(TAG, "起止距离:" + distance + "   刷新条件距离:" + refreshDistance);
                return distance > refreshDistance ? true : false;
            }
        });
    }

    /**
     * Left empty, so calls from MapForm to move or zoom the map do nothing in this form.
     */
    @Override
    protected void moveMap(double latitude, double longitude) {
    }

    @Override
    protected void zoomMap() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the center that a refresh stored, here and again on destroy.
        MyApp.setMapFormCenterLatitude("");
        MyApp.setMapFormCenterLongitude("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApp.setMapFormCenterLatitude("");
        MyApp.setMapFormCenterLongitude("");
    }

    @Override
    protected void setForm() {
        super.setForm();
        // levelDistance is built only here, after the parent's setForm.
        setLevelDistance();
    }

    private void setLevelDistance() {
        levelDistance = new HashMap<Integer, Double>();
        levelDistance.put(21, 5.0);
        levelDistance.put(20, 10.0);
        levelDistance.put(19, 20.0);
        levelDistance.put(18, 50.0);
        levelDistance.put(17, 100.0);
        levelDistance.put(16, 200.0);
        levelDistance.put(15, 500.0);
        levelDistance.put(14, 1000.0);
        levelDistance.put(13, 2000.0);
        levelDistance.put(12, 5000.0);
        levelDistance.put(11, 10000.0);
        levelDistance.put(10, 20000.0);
        levelDistance.put(9, 25000.0);
        levelDistance.put(8, 50000.0);
        levelDistance.put(7, 100000.0);
        levelDistance.put(6, 200000.0);
        levelDistance.put(5, 500000.0);
        levelDistance.put(4, 1000000.0);
        levelDistance.put(3, 2000000.0);
        levelDistance.put(3, 2000000.0);
    }
}
