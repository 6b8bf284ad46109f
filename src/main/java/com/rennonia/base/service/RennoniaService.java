package com.rennonia.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cymevo.yd.MyApplication;

/**
 * Background service that owns the automatic data-update and alarm-based service managers for its
 * lifetime.
 */
public class RennoniaService extends Service {

	public RennoniaService() {
		Log("RennoniaService()...");
	}
	
	private MyApplication MyApp;
	private AutUpdateData autUpdateData;
	private AutoServiceManager autoServiceManager;
	public static AutoSubmitLocation mAutoSubmitLocation;
	
	public void Log(String Mag)
	{
		System.out.println(RennoniaService.class.getSimpleName() + Mag);
	}
	
	public void onCreate() {
		MyApp = (MyApplication) getApplicationContext();
		MyApp.SaveRecord("服务1onCreate", false,"serviceBehaviour");
		Log("onCreate()...");
		System.out.println("打开服务.........................");
		// Both managers are created here, and onDestroy relies on them being non-null.
		autUpdateData = new AutUpdateData(this);
		autoServiceManager = new AutoServiceManager(this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		MyApp.SaveRecord("服务1onStart", false,"serviceBehaviour");
		super.onStart(intent, startId);
		Log("onStart()...");
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApp.SaveRecord("服务1onDestroy", false,"serviceBehaviour");
		// Stops updates and cancels alarms so nothing keeps firing after the service is gone.
		autUpdateData.DestroyAutUpdateData();
		autoServiceManager.stopAlarmManager();
		Log("onDestroy()...");
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		MyApp.SaveRecord("服务1onBind", false,"serviceBehaviour");
		Log("IBinder()...");
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApp.SaveRecord("服务1onStartCommand", false,"serviceBehaviour");
		// START_REDELIVER_INTENT is passed as the flags argument, and the super call's return
		// value is what the system receives.
		return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
	}

}
