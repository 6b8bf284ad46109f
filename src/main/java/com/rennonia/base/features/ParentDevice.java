package com.rennonia.base.features;

import android.content.Context;

import com.cymevo.yd.MyApplication;
import com.rennonia.base.service.SQLite;

import net.sf.json.JSONObject;

/**
 * Base of the device commands in com.rennonia.base.features.device. DeviceCommand builds one
 * with the public no-argument constructor, calls init with the context and the command's JSON
 * (e.g. {"deviceModel":"f1"}), then the named public no-argument method.
 */
public class ParentDevice {
	protected Context mContext;
	protected MyApplication myApplication;
	/** The current database (MyApplication.GetNow_DbName()). */
	protected SQLite sqLite;
	protected JSONObject jsonObject;

	public ParentDevice() {
	}

	public void init(Context context, JSONObject jsonObject) {
		this.mContext = context;
		this.myApplication = (MyApplication) context.getApplicationContext();
		this.sqLite = new SQLite(context);
		this.jsonObject = jsonObject;
	}
}
