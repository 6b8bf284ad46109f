// Stand-in for the iFlytek Sunflower analytics SDK (com.iflytek.sunflower.FlowerCollector): counts the time each page
// (context class) is in front; nothing is uploaded.
package com.iflytek.sunflower;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class FlowerCollector {
    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();
    private static final Map<String, Long> frontTime = new HashMap<String, Long>();

    public static synchronized void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            Long total = frontTime.get(page);
            frontTime.put(page, (total == null ? 0 : total) + SystemClock.elapsedRealtime() - start);
        }
    }

    /** Milliseconds the page has been in front, over its finished resume-pause spans. */
    public static synchronized long getFrontTime(Context context) {
        Long total = frontTime.get(context.getClass().getName());
        return total == null ? 0 : total;
    }
}
