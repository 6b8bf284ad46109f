package com.pellaDex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates a layout without attaching it; the caller adds the returned view itself. */
public class LayoutInflaterUtils {

    public static View actView(Context context, int layoutId) {
        return actView(context, layoutId, null);
    }

    /** root only supplies the layout params of the returned view. */
    public static View actView(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }
}
