// Stand-in for the Baidu map SDK's Marker: its position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public void setPosition(LatLng p) {
        position = p;
    }

    public LatLng getPosition() {
        return position;
    }
}
