// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MarkerOptions): position and picture of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay create() {
        if (position == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        return new Marker(position, icon);
    }
}
