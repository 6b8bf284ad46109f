// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolylineOptions): points, width, colour and texture of a line to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private List<BitmapDescriptor> textures;
    private List<Integer> textureIndex;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        this.textures = textures;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    /** The line takes the texture the first segment names (one texture for the whole line). */
    @Override
    Overlay create() {
        BitmapDescriptor texture = null;
        if (textures != null && !textures.isEmpty()) {
            int i = textureIndex != null && !textureIndex.isEmpty() ? textureIndex.get(0) : 0;
            texture = textures.get(Math.min(Math.max(i, 0), textures.size() - 1));
        }
        return new Polyline(points, color, width, texture);
    }
}
