// Stand-in for the Baidu map SDK's PolylineOptions (points, colour and width only matter when drawing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> p) {
        return this;
    }

    public PolylineOptions color(int c) {
        return this;
    }

    public PolylineOptions width(int w) {
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline();
    }
}
