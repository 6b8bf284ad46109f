/*
 * Gathers a device position from three sources at once: BaiduLocationV7_0, AMapLocationV3_1_0 and
 * a GetLocations helper using base-station and GPS providers. The result goes to the shared
 * MyApplication object. getNowLocation clears earlier per-provider fixes, starts all three sources
 * and subscribes to signal and battery updates. Each source callback writes the shared Latitude,
 * Longitude and Address fields and an entry in MyApp.mlocationMap, then schedules StopGetLocation.
 * After five seconds that stops and nulls whichever sources are still running. Because the fields
 * and the MyApp setters are shared, whichever callback runs last decides the values left there.
 */
package com.rennonia.base.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.rennonia.base.bean.LocationBean;
import com.rennonia.base.features.MyTools;
import com.cymevo.yd.MyApplication;

import java.util.HashMap;

public class RedLocationManager {
	private GetLocations mygooglelocation;


	// 纬度、经度、封装的地址
	private double Latitude, Longitude;
	private String Address;

	// 信号量
	private String Semaphore;
	// 电量
	private String Battery;
	
	//定位方式
	private String GpsState = "b";
	// 高德定位
	private AMapLocationV3_1_0 aMapLocationV3_1_0;
	private BaiduLocationV7_0 baiduLocationV7_0;

	// 上下文
	private Context mContext;

	//控制是否再次获取位置
	private boolean Again = false;
	//再次获取的次数
	private int GetLocationTime = 0;
	
	//容器，按提供者保存获取到的多个位置
	HashMap<String, Location> myLocations = new HashMap<String, Location>();
	private Handler m_handler;
	/**
	 * Its listener fills Semaphore and Battery as updates arrive.
	 */
	private PhoneState mPhoneState;
	private String NextLocationPlatform;
	// 自定义的Application类
	private MyApplication MyApp;
	/**
	 * The context's application object must be a MyApplication, otherwise the cast throws
	 * ClassCastException.
	 */
	public RedLocationManager(Context context) {
		mContext = context;
		//获取Application控制类
        MyApp = (MyApplication) ((MyApplication)mContext.getApplicationContext());
	}

	/**
	 * 得到当前位置
	 * 
	 */
	public void getNowLocation() {
		StartGetLocation();
	}

	private void StartGetLocation() {
		
		// Drops fixes from an earlier run, so CheckLocation chooses only among providers heard in
		// this one.
		myLocations.clear();

		getBaiduLocationV7_0();
		getAMapLocationV3_1_0();

		GetLocation();

		GetMobieState();

	}
	/**
	 * Each call posts its own delayed task, so several callbacks queue several stops, and the null
	 * checks let later tasks skip sources already stopped. new Handler() binds to the calling
	 * thread's Looper, so the caller's thread must have one.
	 */
	public void StopGetLocation()
	{
		new Handler().postDelayed(new Runnable() {
		    public void run() {
		 
		    	if (mygooglelocation != null) {
					mygooglelocation.CloseGetLocations();
					mygooglelocation = null;
				}
				if (aMapLocationV3_1_0 != null) {
					aMapLocationV3_1_0.stop();
					aMapLocationV3_1_0 = null;
				}
				if (baiduLocationV7_0 != null) {
					baiduLocationV7_0.stop();
					baiduLocationV7_0 = null;
				}
			}
		}, 5*1000);
	}
	/**
	 * 获取网络或者卫星定位位置
	 */
	private void GetLocation() {
		mygooglelocation = new GetLocations(mContext);

		mygooglelocation.BaseStationProvider(2000);

		mygooglelocation.GpsProvider();

		mygooglelocation.setGetAddress(false);
		
		mygooglelocation.SetCloseTime(20000);

		mygooglelocation.setOnGetLocationListener(new OnGetLocationListener() {

			@Override
			public void OnLocationUpdata(Location mlocation) {
				// Fixes with a latitude or longitude of exactly 0 are treated as invalid and
				// dropped.
				if (mlocation == null)
					return;

				// 记录容器，有多个地理位置信息
				if (mlocation != null && mlocation.getLatitude() != 0
						&& mlocation.getLongitude() != 0) {
					

					if (myLocations.isEmpty()) {
						myLocations.put(mlocation.getProvider(), mlocation);
					} else {
						// A provider already stored is replaced only if its stored fix has no
						// "address" extra. Example: GPS fix A with an address is stored, and a
						// later GPS fix B is ignored. If A had no address, B replaces it.
						if(myLocations.get(mlocation.getProvider())!=null)
						{
							Location location = myLocations.get(mlocation.getProvider());
							// getExtras may return null, which counts as no address.
							String address = location.getExtras() == null ? null : location.getExtras().getString("address");
							if(TextUtils.isEmpty(address))
							{
								myLocations.put(mlocation.getProvider(),
										mlocation);
							}
						}else
						{
							myLocations.put(mlocation.getProvider(),
								mlocation);
						}
						
					}
					
					// Every accepted fix reruns the provider choice and schedules another delayed
					// stop.
					CheckLocation();
					StopGetLocation();
					
				}
			}

			@Override
			public void OnAddressnOkListener(String Address) {
				
			}
			
			// The helper signals that it is closing; it is closed and the reference dropped so
			// StopGetLocation skips it.
			@Override
			public void OnClose() {
				mygooglelocation.CloseGetLocations();
				mygooglelocation = null;
			}
			
		});
	}


	private void GetMobieState() {
		// 获取手机信息
		
		
		mPhoneState = new PhoneState(mContext);
		mPhoneState.setOnPhoneStateListener(new PhoneState.MyPhoneStateListener() {

			@Override
			public void OnSignalStrengthListener(String level) {
				// 手机信号强度
				Semaphore = level;
			}

			@Override
			public void OnBAtteryListener(String level) {
				// 手机电量
				Battery = level;
			}
		});

	}

	/**
	 * 百度地图定位
	 */
	private void getBaiduLocationV7_0() {
		baiduLocationV7_0 = new BaiduLocationV7_0(mContext,"2");
		baiduLocationV7_0.star();
		baiduLocationV7_0
				.addEventListener(new BaiduLocationV7_0.BackDataV7_0() {

					@Override
					public void backlocation(String locationdata,
							HashMap<String, String> detailInfo) {

						
						System.out.println("locationdata::::::::" + locationdata);
						// locationdata is read as "longitude,latitude,address". Example:
						// "116.4,39.9,Some Road" gives Longitude 116.4, Latitude 39.9 and Address
						// "Some Road". Any text after a third comma is dropped.
						Longitude = Double.parseDouble(locationdata.split(",")[0]);
						Latitude = Double.parseDouble(locationdata.split(",")[1]);
						Address = locationdata.split(",")[2];
						LocationBean mLocationBean = new LocationBean();
						mLocationBean.setAddress(Address);
						mLocationBean.setLatitude(String.valueOf(Latitude));
						mLocationBean.setLongitude(String.valueOf(Longitude));
						mLocationBean.setCity(detailInfo.get("city"));
						mLocationBean.setType("b13");
						// Each source stores its result under its own map key, so results sit side
						// by side, while the MyApp setters below keep only the latest.
						MyApp.mlocationMap.put("百度", mLocationBean);
						
						MyApp.setAddress(Address);
						MyApp.setLatitude(String.valueOf(Latitude));
						MyApp.setLongitude(String.valueOf(Longitude));
						MyApp.setLocationType("b13");
						
						// The source stops itself after its first result, so the delayed
						// StopGetLocation finds it null and skips it.
						baiduLocationV7_0.stop();
						baiduLocationV7_0 = null;
						
						StopGetLocation();
					}
				});

	}

	/**
	 * 高德地图定位
	 */
	private void getAMapLocationV3_1_0() {
		aMapLocationV3_1_0 = new AMapLocationV3_1_0(mContext,"2");
		aMapLocationV3_1_0.start();
		aMapLocationV3_1_0
				.addEventListener(new AMapLocationV3_1_0.BackDataAMapV3_1_0() {
					@Override
					public void backlocation(String locationdata,
							HashMap<String, String> detailInfo) {
						
						System.out.println("locationdata::::::::" + locationdata);
						// Same parsing and publishing as the BaiduLocationV7_0 callback, but under
						// its own map key and type tag.
						Longitude = Double.parseDouble(locationdata.split(",")[0]);
						Latitude = Double.parseDouble(locationdata.split(",")[1]);
						Address = locationdata.split(",")[2];
						LocationBean mLocationBean = new LocationBean();
						mLocationBean.setAddress(Address);
						mLocationBean.setLatitude(String.valueOf(Latitude));
						mLocationBean.setLongitude(String.valueOf(Longitude));
						mLocationBean.setCity(detailInfo.get("city"));
						mLocationBean.setType("a310");
						MyApp.mlocationMap.put("高德", mLocationBean);
						
						MyApp.setAddress(Address);
						MyApp.setLatitude(String.valueOf(Latitude));
						MyApp.setLongitude(String.valueOf(Longitude));
						MyApp.setLocationType("a310");
						
						aMapLocationV3_1_0.stop();
						aMapLocationV3_1_0 = null;
						
						StopGetLocation();

					}
				});
	}


	private void clearLocation() {

		Address = "";
		Longitude = 0;
		Latitude = 0;
	}

	private String Checkfield(String SubmitName) {
		// 纬度
		boolean Latitude_Boolean = SubmitName.equals("Latitude")
				|| SubmitName.equals("lE");
		// 经度
		boolean Longitude_Boolean = SubmitName.equals("Longitude")
				|| SubmitName.equals("lX");
		// 信号格数
		boolean Semaphore_Boolean = SubmitName.equals("Semaphore")
				|| SubmitName.equals("lSignal");
		// 电池剩余电量
		boolean Battery_Boolean = SubmitName.equals("Battery")
				|| SubmitName.equals("llPower") || SubmitName.equals("lPower");
		// 手机时间
		boolean pubDate_Boolean = SubmitName.equals("pubDate");
		// 地址
		boolean Address_Boolean = SubmitName.equals("Address")
				|| SubmitName.equals("lAddress") || SubmitName.equals("address");

		String SubmitField = "";
		//工作者编码
		boolean WorkMenID_Boolean = SubmitName.equals("WorkMenID");


		if (Address_Boolean == true)
			SubmitField = Address;
		else if (Longitude_Boolean == true)
			SubmitField = Longitude + "";
		else if (Latitude_Boolean == true)
			SubmitField = Latitude + "";
		else if (pubDate_Boolean == true)
			SubmitField = MyTools.GetNowTime();
		else if (Battery_Boolean == true)
			SubmitField = Battery;
		else if (Semaphore_Boolean == true)
			SubmitField = Semaphore;
		else if (WorkMenID_Boolean == true)
			SubmitField = MyApp.getUserID();

		return SubmitField;
	}

	/**
	 * 检查地理位置或者是否继续定位
	 */
	private void CheckLocation() {
		{
			// Picks a fix in a fixed priority: the GPS provider, then the "MY_NETWORK_PROVIDER"
			// key, then the platform network provider. SetValue publishes the first usable one,
			// and Again is set when none is usable. Example: with only a network fix stored, the
			// first two lookups give null, SetValue returns null for both, and the network fix is
			// published.
			if (myLocations.isEmpty()) {
				Again = true;
			} else {
				
				//检查GPS地理位置是否为空
				Location mLocation = myLocations.get(LocationManager.GPS_PROVIDER);
				if(SetValue(mLocation)!=null)
				{
					System.out.println("Location is GPS_PROVIDER");
				}else
				{
					//检查Google地理位置是否为空
					Location mLocation1 = myLocations.get("MY_NETWORK_PROVIDER");
					if(SetValue(mLocation1)!=null)
					{
						System.out.println("Location is MY_NETWORK_PROVIDER");
					}else
					{
						//检查Network地理位置是否为空
						Location mLocation2 = myLocations.get(LocationManager.NETWORK_PROVIDER);
						if(SetValue(mLocation2)!=null)
						{
							System.out.println("Location is NETWORK_PROVIDER");
						}else
						{
							//其他地理位置全为空
							System.out.println("Location is null,try again!!!!!!");
							Again = true;
						}
						
					}

				}

			}
		}
	}

	/**
	 * Copies a fix into the fields and into MyApp with type "g", returning null for a null fix or
	 * one with a zero coordinate. MyApp's latitude and longitude are set before the zero check, so
	 * a rejected fix still overwrites them.
	 */
	private Location SetValue(Location mlocation) {

		if (mlocation != null) {
			Longitude = mlocation.getLongitude();
			Latitude = mlocation.getLatitude();

			MyApp.setLatitude(""+Latitude);
			MyApp.setLongitude(""+Longitude);
			MyApp.setLocationType("g");
			if(Longitude!=0&&Latitude!=0)
			{
				//获取地理辅助信息
				Bundle b = mlocation.getExtras();
				// With no extras bundle, Address becomes "无" but MyApp's address keeps its
				// previous value.
				if(b==null)
				{
					Address = "无";
				}else
				{
					Address = b.getString("address");
					if(Address==null||TextUtils.isEmpty(Address))
					{
						Address = "无";
					}
					MyApp.setAddress(Address);
				}
			}else
			{
				//经纬度为0，视为定位无效
				mlocation = null;
				return mlocation;
			}
			
			// Stored under its own map key alongside the other sources' results.
			LocationBean mLocationBean = new LocationBean();
			mLocationBean.setAddress(Address);
			mLocationBean.setLatitude(String.valueOf(Latitude));
			mLocationBean.setLongitude(String.valueOf(Longitude));
			mLocationBean.setType("g");
			MyApp.mlocationMap.put("谷歌", mLocationBean);
			
			
		}
		return mlocation;
	}


	/**
	 * Reports only whether the GPS provider is enabled in settings, not whether a fix is
	 * available.
	 */
	public static final boolean isGpsEnable(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isOpenGps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return isOpenGps;
	
	}

	public class thread implements Runnable{
		
		public void run() {
			
		}
	}
	
}
