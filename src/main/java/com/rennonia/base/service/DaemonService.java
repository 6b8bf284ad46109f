package com.rennonia.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cymevo.yd.MyApplication;

/**
 * Keep-alive started by startActivity beside GrayService, kept only when isKeepAlive is "1". It
 * is sticky: when the system brings it back after killing the app (a null intent) and a user was
 * logged in, it restores that user from the saved login and opens the working services again.
 */
public class DaemonService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!GrayService.KeepAlive()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		MyApplication MyApp = (MyApplication) getApplicationContext();
		if (intent == null && !TextUtils.isEmpty(MyApp.getString("UserID"))) {
			MyApp.setUserID(MyApp.getString("UserID"));
			MyApp.setUserName(MyApp.getString("UserName"));
			MyApp.setCompanyId(MyApp.getString("CompanyId"));
			MyApp.SaveRecord("守护服务重启服务", false, "serviceBehaviour");
			MyApp.OpenService();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
