/*
 * Activity whose whole content is a map view built in code at full size. onCreate sets the normal
 * map type, turns off the traffic and heat layers, stores the FOLLOWING location mode in
 * mCurrentMode and sets the zoom.
 */
package com.pellaDex.control;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;

public class MapActivity extends Activity {


    MapView mMapView = null;



    private MyLocationConfiguration.LocationMode mCurrentMode;


    BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The map view is created in code rather than inflated, and fillParams makes it fill the
        // window.
        mMapView = new MapView(this);
        mMapView.setLayoutParams(fillParams);
        setContentView(mMapView);


        baiduMap = mMapView.getMap();
        // 设置地图类型为普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 关闭交通图和热力图
        baiduMap.setTrafficEnabled(false);
        baiduMap.setBaiduHeatMapEnabled(false);

        mCurrentMode= MyLocationConfiguration.LocationMode.FOLLOWING;

        /***
         * 设置默认放大级别
         */
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(20);
        // zoomTo sets the absolute zoom level 20, not a relative step from the current level.
        baiduMap.setMapStatus(msu);


    }
}
