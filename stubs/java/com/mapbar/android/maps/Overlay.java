// Stand-in for the Mapbar map SDK (com.mapbar.android.maps.Overlay): a layer drawn over the map that may take taps;
// the base layer draws nothing and takes no tap.
package com.mapbar.android.maps;

import android.graphics.Canvas;

public class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
