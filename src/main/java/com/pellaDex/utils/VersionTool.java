package com.pellaDex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.rennonia.base.service.VersionUpdate;

/**
 * The installed app's version code, version name and icon. Code and name come from
 * VersionUpdate, which reads them for the update check.
 */
public class VersionTool {

    public static int getVersionCode(Context context) {
        return new VersionUpdate(context).getVerCode(context);
    }

    public static String getVersionName(Context context) {
        return new VersionUpdate(context).getVerName(context);
    }

    public static Drawable getVersionIcon(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }
}
