// Stand-in for the Baidu map SDK's PolylineOptions (its points only matter when drawing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> p) {
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline();
    }
}
