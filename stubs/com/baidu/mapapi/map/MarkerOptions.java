// Stand-in for the Baidu map SDK's MarkerOptions (icon, anchor and z-order only matter when drawing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor d) {
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        return this;
    }

    public MarkerOptions zIndex(int z) {
        return this;
    }

    @Override
    Overlay create() {
        return new Marker(position);
    }
}
