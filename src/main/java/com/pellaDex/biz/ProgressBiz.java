/*
 * Restarts the app from its own launcher entry, starting its launch intent with
 * FLAG_ACTIVITY_CLEAR_TOP from the context last given to getInstance.
 */
package com.pellaDex.biz;

import android.content.Context;
import android.content.Intent;

import com.cymevo.yd.MyApplication;

public class ProgressBiz {
    private static ProgressBiz mRestartProgressBiz;
    private Context context;
    private MyApplication myApp;

    public static ProgressBiz getInstance(Context context) {
        if (mRestartProgressBiz == null) {
            synchronized (LogoutBiz.class) {
                if (mRestartProgressBiz == null) {
                    mRestartProgressBiz = new ProgressBiz(context);
                }
            }
        }
        // the caller's screen, not the first one (which may be gone, with its application)
        mRestartProgressBiz.context = context;
        return mRestartProgressBiz;
    }

    private ProgressBiz(Context context) {
        this.context = context;
        myApp = (MyApplication) context.getApplicationContext();
    }

    /**
     * 重启程序
     */
    public void restartProgress() {
        // The intent targets the app's own package. With CLEAR_TOP, if the launcher activity is
        // already in the task, the activities above it are finished and the intent goes to it.
        Intent intent
                = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        //关掉所要到的界面中间的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
