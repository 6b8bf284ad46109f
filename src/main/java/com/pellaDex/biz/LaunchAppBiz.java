/*
 * Starts another installed app by package name. launchApp removes a leading "launchApp:android_"
 * in any letter case and keeps the text before the first comma, so "LAUNCHAPP:android_a.b,x" gives
 * "a.b". If that package has no launch intent, a long toast is shown instead.
 */
package com.pellaDex.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class LaunchAppBiz {
    private static LaunchAppBiz mlaunchAppBiz;

    private Context mContext;

    /**
     * Each call takes the caller's context, so the app is started from the current screen.
     */
    public static LaunchAppBiz getInstance(Context context) {
        if (mlaunchAppBiz == null) {
            synchronized (LaunchAppBiz.class) {
                if (mlaunchAppBiz == null) {
                    mlaunchAppBiz = new LaunchAppBiz(context);
                }
            }
        }
        mlaunchAppBiz.mContext = context;
        return mlaunchAppBiz;
    }

    private LaunchAppBiz(Context context) {
        this.mContext = context;
    }

    /**
     * 启动新的应用
     *
     * @param appPackageName
     */
    public void launchApp(String appPackageName) {
        // 截取出包名
        doStartApplicationWithPackageName(appPackageName.replaceFirst("(?i)launchApp:android_", "").split(",")[0]);
    }

    // 根据包名调起相应应用
    private void doStartApplicationWithPackageName(String packagename) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packagename);
        if (intent != null) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext.getApplicationContext(), "您还未安装对应的APP", Toast.LENGTH_LONG).show();
        }
    }
}
