// Stand-in for the Mapbar map SDK (com.mapbar.android.maps.ItemizedOverlay): a layer of marked points drawn with a
// marker picture (bottom centre on the point); a tap on a marker goes to onTap(index).
package com.mapbar.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again from createItem; call it whenever they change. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    public void setFocus(Item item) {
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(p, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (markerBounds(items.get(i), mapView).contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || defaultMarker == null) {
            return;
        }
        for (Item item : items) {
            defaultMarker.setBounds(markerBounds(item, mapView));
            defaultMarker.draw(canvas);
        }
    }

    private Rect markerBounds(Item item, MapView mapView) {
        Point p = mapView.getProjection().toPixels(item.getPoint(), null);
        int w = defaultMarker == null ? 20 : Math.max(1, defaultMarker.getIntrinsicWidth());
        int h = defaultMarker == null ? 20 : Math.max(1, defaultMarker.getIntrinsicHeight());
        return new Rect(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }
}
