// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate): a change of centre, zoom or bounds to apply to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update, for a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            double dx = Math.abs(BaiduMap.worldX(bounds.northeast.longitude) - BaiduMap.worldX(bounds.southwest.longitude));
            double dy = Math.abs(BaiduMap.worldY(bounds.northeast.latitude) - BaiduMap.worldY(bounds.southwest.latitude));
            double z = Math.min(dx == 0 ? MAX_ZOOM : log2(width / dx), dy == 0 ? MAX_ZOOM : log2(height / dy));
            return new MapStatus(bounds.getCenter(), clamp((float) z));
        }
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : clamp(zoom));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
