// Stand-in for the Mapbar map SDK (com.mapbar.android.maps.Projection): map points to view pixels and back (Web
// Mercator around the MapView's centre at its zoom level).
package com.mapbar.android.maps;

import android.graphics.Point;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    private static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    Point toPixels(GeoPoint in, Point out) {
        GeoPoint c = mapView.getMapCenter();
        double scale = Math.pow(2, mapView.getZoomLevel());
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round((worldX(in.getLongitudeE6() / 1E6) - worldX(c.getLongitudeE6() / 1E6)) * scale + mapView.getWidth() / 2.0);
        out.y = (int) Math.round((worldY(in.getLatitudeE6() / 1E6) - worldY(c.getLatitudeE6() / 1E6)) * scale + mapView.getHeight() / 2.0);
        return out;
    }

    GeoPoint fromPixels(int x, int y) {
        GeoPoint c = mapView.getMapCenter();
        double scale = Math.pow(2, mapView.getZoomLevel());
        double wx = worldX(c.getLongitudeE6() / 1E6) + (x - mapView.getWidth() / 2.0) / scale;
        double wy = worldY(c.getLatitudeE6() / 1E6) + (y - mapView.getHeight() / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / 256))));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round((wx / 256 * 360 - 180) * 1E6));
    }
}
