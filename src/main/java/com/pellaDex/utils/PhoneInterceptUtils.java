package com.pellaDex.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Click debouncing for targets, and the end-of-call notice of the call blocker.
 */
public class PhoneInterceptUtils {

    /** Broadcast (within this app) when an intercepted call has ended. */
    public static final String ACTION_END_CALL = "com.cymevo.yd.action.END_CALL";

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the click may run: at least 500 ms since the last allowed click. A quick second
     * tap gives false, so a target does not run twice.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Tells this app's screens (e.g. the caller popup) that the call has ended. */
    public static void sendEndCallBroadCast(Context context) {
        context.sendBroadcast(new Intent(ACTION_END_CALL).setPackage(context.getPackageName()));
    }
}
