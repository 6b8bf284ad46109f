package com.rennonia.base.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the forms that have a dataRefreshInterval (OaDefineForm, in seconds) up to date: every
 * interval the form's new rows are fetched into the current database (UpdateOneFormDefine with
 * updateType "Update"). Nothing is fetched while AutoServiceManager.isRunning is false (a
 * configuration reload).
 */
public class AutUpdateData {
	private Context mContext;
	private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AutUpdateData(Context context) {
		mContext = context;
		for (SaveDatafieldsValue row : new SQLite(context).GetDataFieldsValue("select formName,dataRefreshInterval from OaDefineForm",
				new String[]{"formName", "dataRefreshInterval"})) {
			long interval = AutoServiceManager.Interval(row.GetFieldValue("dataRefreshInterval"));
			if (interval > 0)
				Schedule(row.GetFieldValue("formName"), interval);
		}
	}

	private void Schedule(final String formName, long interval) {
		mExecutor.scheduleAtFixedRate(new MyScheduledExecutor(formName, new MyScheduledExecutor.OnScheduledExecuteListener() {
			public void onExecute() {
				if (!AutoServiceManager.isRunning)
					return;
				// UpdateOneFormDefine builds its handlers on the calling thread
				mHandler.post(new Runnable() {
					public void run() {
						new UpdateOneFormDefine(mContext, new String[]{formName}, "Update").GetDataStart(false,
								new UpdateOneFormDefine.UpdateDataCallback() {
									public void OnRefresh(String Msg) {
										System.out.println("AutUpdateData " + formName + " " + Msg);
									}
								});
					}
				});
			}
		}), interval, interval, TimeUnit.SECONDS);
	}

	public void DestroyAutUpdateData() {
		mExecutor.shutdownNow();
	}
}
