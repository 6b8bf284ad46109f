// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Overlay): something drawn on the map (marker, line).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
    /** Draws the overlay; map.toScreen gives the pixel position of a point. */
    abstract void draw(Canvas canvas, BaiduMap map);
}
