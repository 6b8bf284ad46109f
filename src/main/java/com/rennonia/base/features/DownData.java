package com.rennonia.base.features;

import com.pellaDex.utils.LogUtils;

/** Writes down a trace line of the data exchange (login links, replies, submitted data). */
public class DownData {

    private static final String TAG = "DownData";

    public void mDownData(String content) {
        LogUtils.logI(TAG, content);
    }
}
