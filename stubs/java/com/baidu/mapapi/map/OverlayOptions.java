// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.OverlayOptions): the description from which BaiduMap.addOverlay makes an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** A new overlay holding a copy of the current options. */
    abstract Overlay create();
}
