/*
 * Wraps the Baidu location client to deliver one usable fix. The constructor creates the client
 * with the option set from getDefaultLocationClientOption; star registers this object and starts
 * it, and onReceiveLocation handles each result. Only GPS, network, offline and cache results are
 * used. For those it builds a map with city and district, calls both callbacks, stores the fix in
 * the application object when the user id is "submit", and calls stop, so one fix is delivered
 * even though the options ask for a 3000 ms scan span. Other result types are ignored and the
 * client keeps scanning.
 */
package com.rennonia.base.location;

import android.content.Context;
import android.location.LocationListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cymevo.yd.MyApplication;

import java.util.HashMap;

public class BaiduLocationV7_0 implements BDLocationListener {
	private LocationClient mLocationClient;
	private LocationListener mLocationListener;
	private LocationClientOption mOption, DIYoption;
	private BackDataV7_0 mbackBackData;
	private int TimeSpan = 10;
	private double Latitude, Longitude;
	private Context mContext;
	private String UserID = "";
	/**
	 * Public, so it can be set directly or through the LocationReceiveListener method.
	 */
	public LocationReceiveListener mListener = null;
	private Object objLock = new Object();

	public interface BackDataV7_0 {
		public void backlocation(String AllAddress,HashMap<String,String> DetailInfo);
	}

	public void addEventListener(BackDataV7_0 listener) {
		mbackBackData = listener;
	}

	public interface LocationReceiveListener {
		public void OnReceive(String lat, String lon, String address,HashMap<String,String> DetailInfo);
	}

	public void LocationReceiveListener(LocationReceiveListener listener) {
		mListener = listener;
	}

	public BaiduLocationV7_0(Context context, String userid) {
		mContext = context;

		UserID = userid;

		synchronized (objLock) {
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(context);
				mLocationClient.setLocOption(getDefaultLocationClientOption());
			}
		}

	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		System.out.println("BMAP ReceiveListener: " + location+"    locType: "+location.getLocType());
		if (location != null) {
			try {
				// 只处理定位成功的结果，其它类型跳过
				if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeCacheLocation) {
					double longitude = location.getLongitude();
					double latitude = location.getLatitude();
					String address = location.getAddrStr();
					String city = location.getCity();
					String district = location.getDistrict();

					HashMap<String,String> DetailInfo = new HashMap<String,String>();
					DetailInfo.put("city", city);
					DetailInfo.put("district", district);

					if (mListener != null) {
						mListener.OnReceive(String.valueOf(latitude), String.valueOf(longitude),
								String.valueOf(address),DetailInfo);
					}
					// Longitude comes first in this string, e.g. "116.4,39.9,address".
					mbackBackData.backlocation(longitude + "," + latitude + "," +String.valueOf(address),DetailInfo);
					if (UserID.equals("submit")) {
						MyApplication MyApp = (MyApplication) mContext.getApplicationContext();
						MyApp.setAddress(address);
						MyApp.setLatitude(String.valueOf(latitude));
						MyApp.setLongitude(String.valueOf(longitude));
					}
					stop();
					System.out.println("latitude:" + latitude + "  longitude:" + longitude
							+ "  address:" + address);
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
			// Unregistering before stopping keeps further results from reaching this object.
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	public void star() {

		if (mLocationClient != null) {
			// Registration happens on each star call, and stop undoes it, so the two calls are
			// meant to be paired.
			mLocationClient.registerLocationListener(this);
			mLocationClient.start();
		}
	}

	public LocationClientOption getDefaultLocationClientOption() {

		// The option is built once per instance; later calls return the same object.
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			// Coordinates come back in Baidu's own coordinate system, and those values are what
			// get passed to callers and stored.
			mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			mOption.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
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
