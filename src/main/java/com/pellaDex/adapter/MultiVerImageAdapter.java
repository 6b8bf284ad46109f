/*
 * Lists images of two kinds. Beans of type 1 show their image in an ordinary ImageView loaded
 * through BitmapShowUtils.autoShow. Any other type shows the row's LongImage view instead, which
 * is then remembered in the iv field. Rows inflate jalrolia_multiver_view once and cache both
 * views in a holder kept as the tag, and a static helper scales a Bitmap uniformly toward a target
 * width.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennonia.base.bean.MultiVerImageBean;
import com.rennonia.view.longImage.LongImage;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.math.BigDecimal;
import java.util.List;

public class MultiVerImageAdapter extends BaseAdapter {
    private Context context;
    private List<MultiVerImageBean> list;
    private BitmapShowUtils bitmapShowUtils;
    /**
     * Last LongImage bound by getView for a row whose type is not 1; each such bind overwrites it.
     */
    LongImage iv;
    public MyApplication myapp;
    public MultiVerImageAdapter(Context context, List<MultiVerImageBean> list) {
        this.context = context;
        this.list = list;
        bitmapShowUtils = new BitmapShowUtils(context);
        myapp = (MyApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jalrolia_multiver_view, parent, false);
            holder = new viewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.myLongImg = (LongImage) convertView.findViewById(R.id.myLongImg);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        MultiVerImageBean bean = (MultiVerImageBean) getItem(position);
        // Both branches set both views' visibility, so a recycled row switches cleanly between the
        // two kinds.
        if (bean.getType() == 1) {
            holder.headImage.setVisibility(View.VISIBLE);
            holder.myLongImg.setVisibility(View.GONE);
            bitmapShowUtils.autoShow(bean.getImage(),holder.headImage);
        } else {
            holder.headImage.setVisibility(View.GONE);
            holder.myLongImg.setVisibility(View.VISIBLE);
            iv = holder.myLongImg;
        }
        return convertView;
    }

    /**
     * Scales uniformly so the width becomes about w; the same factor is used for the height, so
     * the aspect ratio is kept.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h)
    {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        double scaleWidth;
        double scaleHeight ;
        BigDecimal b1 = new BigDecimal(Double.toString(newWidth));
        BigDecimal b2 = new BigDecimal(Double.toString(width));
        // The factor is w/width: e.g. width 200, w 400 gives 2.0, and width 400, w 200 gives 0.5.
        if(width<= newWidth)
        {
            // divide with rounding mode 3 (ROUND_FLOOR) keeps b1's scale of one decimal place,
            // because Double.toString gives values such as "400.0". So width 300 and w 400 yield
            // 1.333 floored to 1.3, not 1.333.
            scaleWidth = b1.divide(b2,3).doubleValue();
            scaleHeight = scaleWidth;
        }else{
            scaleWidth = b1.divide(b2,3).doubleValue();
            scaleHeight = scaleWidth;
        }

        Matrix matrix = new Matrix();
        matrix.postScale((float)scaleWidth, (float)scaleHeight);
        // createBitmap with the matrix and filtering on returns a new scaled bitmap; for example,
        // 300x600 at 1.3 gives about 390x780.
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0,
                width, height, matrix, true);
        return resizedBitmap;
    }

    class viewHolder {
        ImageView headImage;
        LongImage myLongImg;
    }
}
