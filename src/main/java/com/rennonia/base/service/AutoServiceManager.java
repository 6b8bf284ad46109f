package com.rennonia.base.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cymevo.yd.MyApplication;
import com.rennonia.base.bean.SaveDatafieldsValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the automatic services configured in OaService (name, submitUrl, dataRefreshInterval in
 * seconds, submitData, lastExecuteTime). Every interval a service posts its submitData, after the
 * company, user and last location, to ServiceAddress + submitUrl, and a successful post is kept as
 * its lastExecuteTime; the first run comes one interval after the last one. The service named
 * "AutoSubmitLocation" locates the phone first and posts the fix (AutoSubmitLocation). Nothing is
 * posted while isRunning is false (a configuration reload).
 */
public class AutoServiceManager {
	public static boolean isRunning = true;
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String LOCATION_SERVICE = "AutoSubmitLocation";

	private Context mContext;
	private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public AutoServiceManager(Context context) {
		mContext = context;
		for (SaveDatafieldsValue row : new SQLite(context).GetDataFieldsValue("select * from OaService",
				new String[]{"name", "submitUrl", "dataRefreshInterval", "submitData", "lastExecuteTime"}))
			Schedule(row.GetFieldValue("name"), row.GetFieldValue("submitUrl"), row.GetFieldValue("dataRefreshInterval"),
					row.GetFieldValue("submitData"), row.GetFieldValue("lastExecuteTime"));
	}

	private void Schedule(final String name, final String submitUrl, String dataRefreshInterval,
			final String submitData, String lastExecuteTime) {
		long interval = Interval(dataRefreshInterval);
		if (interval <= 0)
			return;
		long delay = 0;
		try {
			long last = new SimpleDateFormat(TIME_FORMAT).parse(lastExecuteTime).getTime();
			delay = Math.min(interval, Math.max(0, (last - System.currentTimeMillis()) / 1000 + interval));
		} catch (Exception e) {
			// never run: now
		}
		if (LOCATION_SERVICE.equals(name))
			RennoniaService.mAutoSubmitLocation = new AutoSubmitLocation(mContext);
		mExecutor.scheduleAtFixedRate(new MyScheduledExecutor(name, new MyScheduledExecutor.OnScheduledExecuteListener() {
			public void onExecute() {
				if (!isRunning)
					return;
				// the posts and the location lookup need the main thread
				mHandler.post(new Runnable() {
					public void run() {
						if (mExecutor.isShutdown())
							return;
						if (!LOCATION_SERVICE.equals(name))
							Submit(mContext, name, submitUrl, submitData);
						else if (RennoniaService.mAutoSubmitLocation != null)
							RennoniaService.mAutoSubmitLocation.SubmitLocation(name, submitUrl, submitData);
					}
				});
			}
		}), delay, interval, TimeUnit.SECONDS);
	}

	/** A dataRefreshInterval in seconds; 0 when empty or not a number. */
	static long Interval(String dataRefreshInterval) {
		try {
			return Long.parseLong(dataRefreshInterval.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Posts "&Company_Id=..&userid=..&interactiveLatitude=..&interactiveLongitude=..&interactiveAreaId=..&"
	 * + params to ServiceAddress + submitUrl; on success the service's lastExecuteTime is now.
	 */
	public static void Submit(final Context context, final String name, String submitUrl, String params) {
		MyApplication MyApp = (MyApplication) context.getApplicationContext();
		String Content = "&Company_Id=" + MyApp.getString("CompanyId") + "&userid=" + MyApp.getString("UserID")
				+ "&interactiveLatitude=" + MyApp.getUploadLatitudeLOC()
				+ "&interactiveLongitude=" + MyApp.getUploadLongitudeLOC()
				+ "&interactiveAreaId=" + MyApp.getAreaId() + "&" + params;
		MyHttpClient mc = new MyHttpClient(context, MyApp.getString("ServiceAddress") + submitUrl);
		mc.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {
			public void OnComeBack(int id, String Data) {
				System.out.println("AutoService " + name + " OK: " + Data);
				new SQLite(context).Update("update OaService set lastExecuteTime = ? where name = ?",
						new Object[]{new SimpleDateFormat(TIME_FORMAT).format(new Date()), name});
			}

			public void OnComeBackError(int id, String Data) {
				System.out.println("AutoService " + name + " Error: " + Data);
			}
		});
		MyApp.SaveRecord(name + Content, false, "autoService");
		mc.MyHttpPostString(Content, 0, 40);
	}

	public void stopAlarmManager() {
		mExecutor.shutdownNow();
		if (RennoniaService.mAutoSubmitLocation != null) {
			RennoniaService.mAutoSubmitLocation.Close();
			RennoniaService.mAutoSubmitLocation = null;
		}
	}
}
