// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapView): a FrameLayout holding the map surface (index 0, draws a
// blank tile grid, overlays and the own location; drag pans, tap clicks), the logo (1), zoom controls (2), scale (3)
// and the info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private final TextView scale;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.appContext = context.getApplicationContext();
        map = new BaiduMap(this);
        addView(new Surface(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1)));
        zoomControls.setOnZoomOutClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1)));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        scale = new TextView(context);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        updateScale();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void invalidateMap() {
        updateScale();
        getChildAt(0).invalidate();
        requestLayout();
    }

    /** Ground distance of 100 pixels at the centre, as "120m" or "1.5km". */
    private void updateScale() {
        MapStatus s = map.getMapStatus();
        double metres = 100 * 156543.03392 * Math.cos(Math.toRadians(s.target.latitude)) / Math.pow(2, s.zoom);
        scale.setText(metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
    }

    /** Places the info window with its bottom centre at its point, moved by its y offset. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window != null) {
            View v = window.view;
            PointF p = map.toScreen(window.position);
            int l = Math.round(p.x - v.getMeasuredWidth() / 2f), b = Math.round(p.y) + window.yOffset;
            v.layout(l, b - v.getMeasuredHeight(), l + v.getMeasuredWidth(), b);
        }
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int type = map.getMapType();
            canvas.drawColor(type == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF2E3B2B : type == BaiduMap.MAP_TYPE_NONE ? Color.WHITE : 0xFFF5F3F0);
            if (type != BaiduMap.MAP_TYPE_NONE) {
                // tile grid, 256 pixels a tile
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(0x22000000);
                PointF origin = map.toScreen(map.getMapStatus().target);
                for (float x = origin.x % 256; x < getWidth(); x += 256) {
                    canvas.drawLine(x, 0, x, getHeight(), paint);
                }
                for (float y = origin.y % 256; y < getHeight(); y += 256) {
                    canvas.drawLine(0, y, getWidth(), y, paint);
                }
            }
            for (Overlay overlay : map.overlays) {
                overlay.draw(canvas, map);
            }
            MyLocationData me = map.getLocationData();
            if (me != null) {
                PointF p = map.toScreen(new LatLng(me.latitude, me.longitude));
                double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(me.latitude)) / Math.pow(2, map.getMapStatus().zoom);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x301E90FF);
                canvas.drawCircle(p.x, p.y, (float) (me.accuracy / metresPerPixel), paint);
                paint.setColor(0xFF1E90FF);
                canvas.drawCircle(p.x, p.y, 8, paint);
            }
            if (map.getUiSettings().isCompassEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                paint.setTextSize(24);
                canvas.drawText("N", 16, getHeight() / 4f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        map.beginChange(BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                    }
                    if (dragging) {
                        // the point under the finger stays under it: the centre moves against the finger
                        float cx = mapWidth() / 2f - (event.getX() - lastX), cy = mapHeight() / 2f - (event.getY() - lastY);
                        map.moveTo(new MapStatus(map.fromScreen(cx, cy), map.getMapStatus().zoom));
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        map.endChange();
                    } else {
                        performClick();
                        map.tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
