// Stand-in for the Mapbar map SDK (com.mapbar.android.maps.MapView): a view group that draws a blank tile grid and its
// overlays around a centre at a zoom level, places child views at map points (MapView.LayoutParams), pans on drag,
// sends taps to the overlays (topmost first) and can show built-in zoom controls.
package com.mapbar.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int MIN_ZOOM = 1, MAX_ZOOM = 18;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        int alignment;

        /** A child placed with its alignment point (a Gravity value, e.g. 81: bottom centre) on the map point. */
        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final Paint grid = new Paint();
    private final ZoomControls zoomControls;
    private final int touchSlop;
    private GeoPoint center = new GeoPoint(39915000, 116404000);
    private int zoom = 12;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        grid.setColor(0x22000000);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> controller.zoomIn());
        zoomControls.setOnZoomOutClickListener(v -> controller.zoomOut());
        zoomControls.setVisibility(GONE);
        addView(zoomControls, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    int getZoomLevel() {
        return zoom;
    }

    public void setBuiltInZoomControls(boolean on) {
        zoomControls.setVisibility(on ? VISIBLE : GONE);
    }

    void moveTo(GeoPoint newCenter, int newZoom) {
        center = newCenter;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child == zoomControls) {
                child.layout(r - l - w, b - t - h, r - l, b - t);
            } else if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).point != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Point p = projection.toPixels(lp.point, null);
                int hg = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
                int x = hg == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : hg == Gravity.RIGHT ? p.x - w : p.x;
                int y = vg == Gravity.CENTER_VERTICAL ? p.y - h / 2 : vg == Gravity.BOTTOM ? p.y - h : p.y;
                child.layout(x, y, x + w, y + h);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF5F3F0);
        Point origin = projection.toPixels(center, null);
        for (int x = origin.x % 256; x < getWidth(); x += 256) {
            canvas.drawLine(x, 0, x, getHeight(), grid);
        }
        for (int y = origin.y % 256; y < getHeight(); y += 256) {
            canvas.drawLine(0, y, getWidth(), y, grid);
        }
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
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
                dragging |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                if (dragging) {
                    moveTo(projection.fromPixels(Math.round(getWidth() / 2f - (event.getX() - lastX)),
                            Math.round(getHeight() / 2f - (event.getY() - lastY))), zoom);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    GeoPoint p = projection.fromPixels(Math.round(event.getX()), Math.round(event.getY()));
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(p, this)) {
                            break;
                        }
                    }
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
