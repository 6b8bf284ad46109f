// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Polyline): a line through points, in a colour or a repeated texture.
package com.baidu.mapapi.map;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int color;
    private final int width;
    private final BitmapDescriptor texture;

    Polyline(List<LatLng> points, int color, int width, BitmapDescriptor texture) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.texture = texture;
    }

    @Override
    void draw(Canvas canvas, BaiduMap map) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = map.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        if (texture != null && texture.getBitmap() != null) {
            paint.setShader(new BitmapShader(texture.getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        canvas.drawPath(path, paint);
    }
}
