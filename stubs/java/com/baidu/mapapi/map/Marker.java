// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker): a picture pinned (bottom centre) to a point.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Screen rectangle of the icon (a 20-pixel square when it has none). */
    RectF bounds(BaiduMap map) {
        PointF p = map.toScreen(position);
        Bitmap b = icon == null ? null : icon.getBitmap();
        float w = b == null ? 20 : b.getWidth(), h = b == null ? 20 : b.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    void draw(Canvas canvas, BaiduMap map) {
        RectF r = bounds(map);
        if (icon != null && icon.getBitmap() != null) {
            canvas.drawBitmap(icon.getBitmap(), r.left, r.top, null);
        }
    }
}
