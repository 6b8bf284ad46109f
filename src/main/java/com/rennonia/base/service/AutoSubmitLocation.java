package com.rennonia.base.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.cymevo.yd.MyApplication;
import com.rennonia.base.location.GetLocations;
import com.rennonia.base.location.OnGetLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The location report of AutoServiceManager: each run looks the phone up (GPS, network, cell
 * towers, for at most CLOSE_TIME ms), makes the fix the location MyApplication uploads with
 * submits and downloads, and posts it with the service's submitData as the fields Latitude,
 * Longitude, Address and pubDate. A run that finds no fix posts nothing.
 */
public class AutoSubmitLocation {
	private static final int CLOSE_TIME = 60 * 1000;
	private Context mContext;
	private MyApplication MyApp;
	private GetLocations mGetLocations;

	public AutoSubmitLocation(Context context) {
		mContext = context;
		MyApp = (MyApplication) context.getApplicationContext();
	}

	public void SubmitLocation(final String name, final String submitUrl, final String submitData) {
		// a lookup still running from the last run goes on and posts
		if (mGetLocations != null)
			return;
		mGetLocations = new GetLocations(mContext);
		mGetLocations.GpsProvider();
		mGetLocations.NetWorkProvider();
		mGetLocations.BaseStationProvider(10 * 1000);
		mGetLocations.setGetAddress(true);
		mGetLocations.SetCloseTime(CLOSE_TIME);
		mGetLocations.setOnGetLocationListener(new OnGetLocationListener() {
			public void OnLocationUpdata(Location mlocation) {
				if (mlocation == null || mlocation.getLatitude() == 0 || mlocation.getLongitude() == 0)
					return;
				Close();
				Bundle b = mlocation.getExtras();
				String Address = b == null ? null : b.getString("address");
				if (Address == null || Address.length() == 0)
					Address = "无";
				MyApp.setLatitude(String.valueOf(mlocation.getLatitude()));
				MyApp.setLongitude(String.valueOf(mlocation.getLongitude()));
				MyApp.setAddress(Address);
				MyApp.setLocationType("g");
				AutoServiceManager.Submit(mContext, name, submitUrl, submitData
						+ "&Latitude=" + mlocation.getLatitude() + "&Longitude=" + mlocation.getLongitude()
						+ "&Address=" + Address
						+ "&pubDate=" + new SimpleDateFormat(AutoServiceManager.TIME_FORMAT).format(new Date()));
			}

			public void OnAddressnOkListener(String Address) {
			}

			public void OnClose() {
				Close();
				MyApp.SaveRecord(name + ": no location", false, "autoService");
			}
		});
	}

	public void Close() {
		if (mGetLocations != null) {
			mGetLocations.CloseGetLocations();
			mGetLocations = null;
		}
	}
}
