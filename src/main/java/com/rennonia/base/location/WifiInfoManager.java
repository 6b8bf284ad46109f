/*
 * Returns a list with one WifiInfo holding the BSSID of the current Wi-Fi connection, which may be
 * null. If reading it throws, the list is returned empty.
 */
package com.rennonia.base.location;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public class WifiInfoManager {
	WifiManager wm;
	public ArrayList<WifiInfo> getWifiInfo(Context context) {
		ArrayList<WifiInfo> wifi = new ArrayList<WifiInfo>();
		
		try
		{
		 wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = new WifiInfo();
		info.mac = wm.getConnectionInfo().getBSSID();
		wifi.add(info);
		}catch(Exception e)
		{
			System.out.println("wifi get error!!");
		}
		
		
		
		return wifi;
	}

	

}
