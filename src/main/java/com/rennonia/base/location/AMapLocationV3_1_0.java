/*
 * Wraps the AMap location client to get one high-accuracy fix that includes an address. The
 * constructor builds the client with the options from getDefaultOption. start registers this
 * object as the client's listener and starts locating, and the client then calls onLocationChanged
 * with the result. A successful result goes to both callbacks along with a map holding the city,
 * is copied into the application object when the user id is "submit", and then stop is called. An
 * error result only calls stop.
 */
package com.rennonia.base.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cymevo.yd.MyApplication;

import java.util.HashMap;

public class AMapLocationV3_1_0 implements AMapLocationListener {
	/**
	 * Receives the fix as one "longitude,latitude,address" string; it is set through
	 * addEventListener and called on each successful fix.
	 */
	private BackDataAMapV3_1_0 mbackBackData;
	private Context mContext;
	private String UserID;
	private AMapLocationClient locationClient;//定位核心类
 
	public AMapLocationV3_1_0(Context context, String userid) {
		mContext = context;
		UserID = userid;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(context);
			locationClient.setLocationOption(getDefaultOption());
		}
	}

	public void addEventListener(BackDataAMapV3_1_0 listener) {
		mbackBackData = listener;
	}
	
	public interface BackDataAMapV3_1_0 {
		public void backlocation(String AllAddress,HashMap<String, String> DetailInfo);
	}


	/**
	 * Optional receiver of the fix as separate latitude and longitude strings; it is skipped when
	 * null.
	 */
	private LocationReceiveListener mListener;
	public interface LocationReceiveListener {
		public void OnReceive(String lat, String lon,String address,HashMap<String, String> DetailInfo);
	}
	
	public void LocationReceiveListener(LocationReceiveListener listener) {
		mListener = listener;
	}
	
	/**
	 * 默认的定位参数
	 * @return
	 */
	private AMapLocationClientOption getDefaultOption(){
		// A fresh option object is built on each call, asking for a single address-bearing fix
		// with a 20000 ms network timeout.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否GPS优先
		mOption.setGpsFirst(false);
		//设置定位请求超时时间，单位毫秒
		mOption.setHttpTimeOut(20000);
		//设置定位间隔,单位毫秒
		mOption.setInterval(2000);
		//设置是否返回地址信息
		mOption.setNeedAddress(true);
		//设置是否只定位一次
		mOption.setOnceLocation(true);
		//设置单次定位是否返回最近的定位结果
		mOption.setOnceLocationLatest(true);
		// setLocationProtocol is called on the class, not on mOption, so the HTTP choice applies
		// process-wide rather than to this option object alone.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		mOption.setSensorEnable(false);
		return mOption;
	}




	@Override
	public void onLocationChanged(final AMapLocation loc) {
		System.out.println("AMAP ReceiveListener: "+ loc+"    locType: "+loc.getLocationType());
		//定位完成的回调函数
		if (null != loc && loc.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
			stop();
			return;
		}
		if (null != loc) {
			double longitude = loc.getLongitude();
			double latitude = loc.getLatitude();
			String address = loc.getAddress();
			String city =loc.getCity();
			HashMap<String,String> DetailInfo = new HashMap<String,String>();
			DetailInfo.put("city", city);
			if (mListener != null) {
				mListener.OnReceive(String.valueOf(latitude),
						String.valueOf(longitude), address,DetailInfo);
			}
			// Longitude comes first here, e.g. "116.4,39.9,address", while OnReceive takes
			// latitude first.
			mbackBackData.backlocation(longitude + "," + latitude + ","
					+ address,DetailInfo);

			// Only the user id "submit" stores the fix in the application object, as strings.
			if (UserID.equals("submit")) {
				MyApplication MyApp = (MyApplication) mContext
						.getApplicationContext();
				MyApp.setAddress(address);
				MyApp.setLatitude(String.valueOf(latitude));
				MyApp.setLongitude(String.valueOf(longitude));
			}

			// Stopping after delivery unregisters this listener, so a new fix needs another start.
			stop();
			System.out.println("latitude:" + latitude + "  longitude:"
					+ longitude + "  address:" + address);
		}
	}
	
	/**
	 * 开始定位
	 */
	public void start(){
		//设置定位监听
		if(null != locationClient){
			locationClient.setLocationListener(this);
			//开始定位
			locationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	public void stop(){
		if(null != locationClient){
			//停止定位后，本地定位服务并不会被销毁
			locationClient.stopLocation();
			// start sets the listener again before startLocation, so the start/stop pair can be
			// repeated.
			locationClient.unRegisterLocationListener(this);
		}
	}

}
