package com.pellaDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pellaDex.adapter.base.BAdapter;
import com.pellaDex.utils.BitmapShowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square thumbnails; each entry is an image name on the document server or a full URL.
 */
public class ImageAdapter extends BAdapter<String> {
    private BitmapShowUtils bitmapShowUtils;

    public ImageAdapter(Context context, List<String> list) {
        super(context);
        itemList = list != null ? list : new ArrayList<String>();
        bitmapShowUtils = new BitmapShowUtils(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Square cells: as tall as a column is wide.
            int column = parent instanceof GridView ? ((GridView) parent).getColumnWidth() : 0;
            int size = column > 0 ? column : AbsListView.LayoutParams.WRAP_CONTENT;
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        bitmapShowUtils.showImageLoaderBitmap(itemList.get(position), iv);
        return iv;
    }
}
