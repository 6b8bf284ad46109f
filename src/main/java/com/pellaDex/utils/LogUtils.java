/*
 * Wraps Android logging behind one isDeveloping switch, and two variants also hand the message to
 * MyApplication.SaveRecord whether or not the switch is on.
 */
package com.pellaDex.utils;

import android.util.Log;

import com.cymevo.yd.MyApplication;

public class LogUtils {

	/**
	 * While true, every method here writes to logcat; when false, only SaveRecord still receives
	 * messages.
	 */
	private static boolean isDeveloping = true;

	/**
	 * 自定义log.i
	 */
	public static void logI(String TAG, Object msg) {
		if (isDeveloping) {
			// A null msg throws NullPointerException here, because the plain variants catch
			// nothing.
			Log.i(TAG, msg.toString());
		}
	}

	public static void logIAndSaveRecord(MyApplication myApplication,
			String TAG, Object msg) {
		try {
			if (isDeveloping) {
				Log.i(TAG, msg.toString());
			}
			// Any exception, including one from a null msg, is caught and printed instead of
			// reaching the caller.
			myApplication.SaveRecord(msg.toString(), false, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void logEAndSaveRecord(MyApplication myApplication,
			String TAG, Object msg) {
		try {
			if (isDeveloping) {
				Log.e(TAG, msg.toString());
			}
			myApplication.SaveRecord(msg.toString(), false, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 自定义log.w
	 */
	public static void logW(String TAG, Object msg) {
		if (isDeveloping) {
			Log.w(TAG, msg.toString());

		}
	}

	/**
	 * 自定义log.e
	 */
	public static void logE(String TAG, Object msg) {
		if (isDeveloping) {
			Log.e(TAG, msg.toString());

		}
	}
}
