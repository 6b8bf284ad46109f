// Stand-in for the iFlytek Sunflower analytics SDK (com.iflytek.sunflower.FlowerCollector): the page resume and pause
// calls; nothing is counted or uploaded.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static synchronized void onResume(Context context) {
    }

    public static synchronized void onPause(Context context) {
    }
}
