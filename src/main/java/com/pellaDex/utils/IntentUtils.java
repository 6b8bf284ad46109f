/*
 * Starts an activity chosen from a map's "showType" entry and hands the whole map to it as a
 * serializable extra, then reads that map back in the receiving activity or fragment. Sender and
 * receivers share the "data" key, so getIntentData and getFragmentData work only on screens opened
 * with that key set.
 */
package com.pellaDex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pellaDex.biz.TargetManager;
import com.pellaDex.control.AllTabActivity;
import com.pellaDex.control.BaiduOfflineMapManageActivity;
import com.pellaDex.control.BaseActivity;
import com.pellaDex.control.BleDeviceSearchActivity;

import java.util.Map;

public class IntentUtils {
	private static final String DATA = "data";

	@SuppressWarnings("static-access")
	public static void jumpToWhere(Context context, Map<String, Object> mMap) {
		SerializableHashMap mSerializableHashMap = new SerializableHashMap();
		mSerializableHashMap.setMap(mMap);
		String showType = (String) mMap.get("showType");
		try {
			Intent intent;
			// Branch order matters: a showType ending in "Activity" is loaded by reflection from
			// the com.pellaDex.control package, so "MapActivity" resolves to
			// com.pellaDex.control.MapActivity. The two controller names match case-insensitively,
			// and anything else opens BaseActivity. A null showType throws NullPointerException
			// here, which is not caught.
			if (showType.endsWith("Activity")) {
				Class<?> alass = Class
						.forName("com.pellaDex.control." + showType);
				intent = new Intent(context, alass);
			} else if (TextUtils.equals(showType, "tabBarForm")) {
				intent = new Intent(context, AllTabActivity.class);
			} else if (TextUtils.equals(((String) mMap.get("showType"))
					.toLowerCase(),"bledevicesearchcontroller")) {
				intent = new Intent(context,BleDeviceSearchActivity.class);
			}else if(TextUtils.equals(((String) mMap.get("showType"))
					.toLowerCase(),"baiduofflinemapmanagecontroller")){
				intent = new Intent(context,BaiduOfflineMapManageActivity.class);
			}
			else {
				intent = new Intent(context,BaseActivity.class);
			}
			// The map travels under the "data" key; the context must be an Activity because the
			// launch casts it, and every screen gets request code 0.
			Bundle bundle = new Bundle();
			bundle.putSerializable(DATA, mSerializableHashMap);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, 0);

		} catch (ClassNotFoundException e) {
			// A missing class only prints the stack trace, and no screen opens.
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	public static Map<String, Object> getIntentData(Context context) {
		SerializableHashMap mSerializableHashMap = (SerializableHashMap) ((Activity) context)
				.getIntent().getSerializableExtra(DATA);
		// Throws NullPointerException if the activity was started without the "data" extra.
		Map<String, Object> mHashMap = mSerializableHashMap.getMap();
		return mHashMap;
	}

	@SuppressWarnings("static-access")
	public static Map<String, Object> getFragmentData(Fragment context) {
		SerializableHashMap mSerializableHashMap = (SerializableHashMap) context
				.getArguments().getSerializable(DATA);
		Map<String, Object> mHashMap = mSerializableHashMap.getMap();
		return mHashMap;
	}

	private static void updateDatabase(final Context context) {
		Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Posted through runOnUiThread, so it runs on the UI thread; it passes the
				// "updateDatabase:" command to TargetManager.judge with no extra arguments.
				new TargetManager().judge(context, "updateDatabase:", null,
						null);
			}
		});
	}
}
