package com.rennonia.base.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

/**
 * Keep-alive started by startActivity: when the system setting isKeepAlive is "1" the app stays
 * resident as a foreground service with a quiet notification, and the system brings the service
 * back after killing it. Otherwise the service stops at once.
 */
public class GrayService extends Service {
	private static final int GRAY_SERVICE_ID = 1001;
	private static final String CHANNEL_ID = "keepAlive";

	/** Whether the app is set to stay resident (OaSystemSetting isKeepAlive = 1). */
	static boolean KeepAlive() {
		return MyApplication.mOaSystemSettingBean != null
				&& "1".equals(MyApplication.mOaSystemSettingBean.getIsKeepAlive());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!KeepAlive()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
		}
		startForeground(GRAY_SERVICE_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon8).setContentTitle(getString(R.string.app_name)).build());
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
