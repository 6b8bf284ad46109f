// Stand-in for the Mapbar map SDK (com.mapbar.android.maps.MapController): moves and zooms its MapView.
package com.mapbar.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point, mapView.getZoomLevel());
    }

    /** Moves at once (the stand-in does not animate). */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Returns the zoom level set, kept within the map's range. */
    public int setZoom(int zoomLevel) {
        mapView.moveTo(mapView.getMapCenter(), zoomLevel);
        return mapView.getZoomLevel();
    }

    boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return setZoom(before + 1) != before;
    }

    boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return setZoom(before - 1) != before;
    }
}
