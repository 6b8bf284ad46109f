package com.rennonia.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * The thumbnail grid adapter of com.pellaDex.adapter, under the name the form base class uses.
 */
public class ImageAdapter extends com.pellaDex.adapter.ImageAdapter {

    public ImageAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
