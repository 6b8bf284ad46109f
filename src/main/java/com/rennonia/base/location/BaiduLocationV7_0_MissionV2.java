/*
 * Wraps the Baidu location client for continuous tracking at a scan interval chosen by the caller.
 * star registers this object and starts the client, and onReceiveLocation reports each usable fix
 * of type GPS, network, offline or cache. Unlike the single-fix wrappers, it never calls stop
 * itself, so fixes keep arriving until the caller calls stop. The callbacks take only position and
 * address, with no detail map, and backlocation is skipped when no listener is set. With the user
 * id "submit", each accepted fix overwrites the values in the application object.
 */
package com.rennonia.base.location;

import android.content.Context;
import android.location.LocationListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cymevo.yd.MyApplication;

public class BaiduLocationV7_0_MissionV2 implements BDLocationListener {
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    private LocationClientOption mOption, DIYoption;
    private BackDataV7_0_MissionV2 mbackBackData;
    private int TimeSpan = 10;
    private double Latitude, Longitude;
    private Context mContext;
    private String UserID = "";
    public LocationReceiveListener_MissionV2 mListener = null;
    private Object objLock = new Object();

    public interface BackDataV7_0_MissionV2 {
        public void backlocation(String AllAddress);
    }

    public void addEventListener(BackDataV7_0_MissionV2 listener) {
        mbackBackData = listener;
    }

    public interface LocationReceiveListener_MissionV2 {
        public void OnReceive(String strLat, String strLon, String address);
    }

    public void LocationReceiveListener(LocationReceiveListener_MissionV2 listener) {
        mListener = listener;
    }

    /**
     * intervalTime is the scan span in milliseconds, passed to setScanSpan; for example, 5000 asks
     * for a fix about every five seconds.
     */
    public BaiduLocationV7_0_MissionV2(Context context, String userid, int intervalTime) {
        mContext = context;

        UserID = userid;
        synchronized (objLock) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(context);
                mLocationClient.setLocOption(getDefaultLocationClientOption(intervalTime));
            }
        }

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        System.out.println("ReceiveListener: " + location);
        if (location != null) {
            try {
                // 只处理定位成功的结果，其余跳过
                int locType = location.getLocType();
                // Results of any other type get no callback, and scanning continues.
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    String address = location.getAddrStr();
                    if (mListener != null) {
                        mListener.OnReceive(String.valueOf(latitude), String.valueOf(longitude),
                                String.valueOf(address));
                    }
                    if (mbackBackData != null) {
                        mbackBackData.backlocation(longitude + "," + latitude + "," + address);
                    }
                    // Each accepted fix overwrites the stored values, so the application object
                    // holds the latest one.
                    if (UserID.equals("submit")) {
                        MyApplication MyApp = (MyApplication) mContext.getApplicationContext();
                        MyApp.setAddress(address);
                        MyApp.setLatitude(String.valueOf(latitude));
                        MyApp.setLongitude(String.valueOf(longitude));
                    }
                    // No stop is called here, so the caller must call stop to end tracking.
                    System.out.println("latitude:" + latitude + "  longitude:" + longitude + "  address:" + address);
                }
            }
            catch (Exception e) {
                System.out.println(e);
                System.out.println("没有取到GPS数据");
            }
        }

    }

    public void stop() {

        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
    }

    public void star() {

        if (mLocationClient != null) {
            // Registration happens on each star call, and stop undoes it.
            mLocationClient.registerLocationListener(this);
            mLocationClient.start();
        }
    }

    public LocationClientOption getDefaultLocationClientOption(int intervalTime) {

        // intervalTime is only used when the option is first built; later calls return that same
        // option and ignore any new interval.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
            mOption.setScanSpan(intervalTime);// 设置发起定位请求的间隔时间
            mOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            mOption.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述
            mOption.setNeedDeviceDirect(false);// 不返回手机机头的方向
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
        }

        return mOption;
    }
}
