package com.pellaDex.utils;

import android.util.Log;

/** Logs an exception that the caller handles by going on (e.g. a reply that cannot be parsed). */
public class ExceptionUtil {

    private static final String TAG = "ExceptionUtil";

    public static void handleException(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
