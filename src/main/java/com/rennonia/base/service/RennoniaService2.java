package com.rennonia.base.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.rennonia.base.features.MyTools;
import com.cymevo.yd.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeper service that sets a repeating alarm every 30 seconds and restarts RennoniaService whenever
 * it finds it not running.
 */
public class RennoniaService2 extends Service {
	
	public RennoniaService2() {
		Log("RennoniaService2()...");
	}
	
    // 设置重复闹钟的意图  
    private static final String NOTIFICATION_INTENT_ACTION = "cn.diandiandidi.demo.alarmtest";  
    private SimpleDateFormat mDf;  
    private Context mContext;  
    private int mCount;  
    private Date mStartDate;  
    private AlarmManager am;  
    private AlarmRecevier mReceiver;
	private MyApplication MyApp;
	
	public void Log(String Mag)
	{
		System.out.println(RennoniaService2.class.getSimpleName() + Mag);
	}
	
	public void onCreate() {
		Log("onCreate()...");
		System.out.println("打开服务.........................");
		
        // 初始化  
        mContext = this.getApplicationContext(); 
		MyApp = (MyApplication) mContext.getApplicationContext();
        MyApp.SaveRecord("服务2onCreate", false,"serviceBehaviour");
        // The receiver is registered dynamically on the application context, so it only receives
        // the alarm while this process is alive.
        mReceiver = new AlarmRecevier();  
        // 通过Intent用于注册BroadcastReceiver为广播接收器  
        mContext.registerReceiver(mReceiver, new IntentFilter(NOTIFICATION_INTENT_ACTION));  
        mStartDate = Calendar.getInstance().getTime();  
        // 发送广播  
        Intent intent = new Intent(NOTIFICATION_INTENT_ACTION);  
        // 用来封装intent  
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);  
        // 设置闹钟时间  
        long firstime =SystemClock.elapsedRealtime()+1000L;  
        // AlarmManager对用于设置重复闹钟
        am = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);  
        // ELAPSED_REALTIME_WAKEUP wakes the device; first fire after 1000 ms, then every 30000 ms,
        // e.g. at 1 s, 31 s, 61 s after creation.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 30000, sender);  
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		MyApp.SaveRecord("服务2onStart", false,"serviceBehaviour");
		super.onStart(intent, startId);
		Log("onStart()...");
	}
	
	@Override
	public void onDestroy() {  
	    super.onDestroy();
		MyApp.SaveRecord("服务2onDestroy", false,"serviceBehaviour");
		// the alarm and its receiver end with the service, or they would restart RennoniaService
		am.cancel(PendingIntent.getBroadcast(mContext, 0, new Intent(NOTIFICATION_INTENT_ACTION), 0));
		mContext.unregisterReceiver(mReceiver);
	    Log("onDestroy()...");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log("IBinder()...");
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApp.SaveRecord("服务2onStartCommand", false,"serviceBehaviour");
		// START_STICKY is passed as the flags argument; the return value of the super call is what
		// the system uses.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	/*******下面的代码，为重复性闹钟需要的广播代码块******/
	
    public class AlarmRecevier extends BroadcastReceiver {  
    	
    	
        @Override  
        public void onReceive(Context context, Intent intent) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = null;
			// A partial wake lock keeps the CPU running while the check and restart run.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, RennoniaService2.class.getName());
			wakeLock.acquire();
            
    		//下面是要执行的服务内容
            MyApp.SaveRecord("服务2 AlarmReceiver: onReceive()", false,"recodeAlarm");
            System.out.println(MyTools.isServiceRunning(mContext, "com.rennonia.base.service.RennoniaService"));
            
            //检测服务是否在运行中
            try {
	            // The check and restart run inside a try block; any exception is dropped, so a
	            // failed restart is silent until the next alarm.
	            if(!MyTools.isServiceRunning(mContext, "com.rennonia.base.service.RennoniaService")){
	            	//自动重启服务　
	            	startService(new Intent(mContext, RennoniaService.class));
	            }
            } catch (Exception e) {
			}
        }  
        
    }  
    
    
}
