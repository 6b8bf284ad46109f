// Stand-in for xUtils3 (org.xutils.common.util.LogUtil): error log tagged with the calling class, method and line.
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg, Throwable tr) {
        Log.e(generateTag(), msg, tr);
    }

    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
