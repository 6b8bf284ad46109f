// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.UiSettings): switches of the map's own controls.
package com.baidu.mapapi.map;

public final class UiSettings {
    private final BaiduMap map;
    private boolean compassEnabled;

    UiSettings(BaiduMap map) {
        this.map = map;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        map.invalidate();
    }

    boolean isCompassEnabled() {
        return compassEnabled;
    }
}
