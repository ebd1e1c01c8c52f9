// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng ll) {
        return new MapStatusUpdate(ll, 0);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng ll, float zoom) {
        return new MapStatusUpdate(ll, zoom);
    }

    /**
     * Only centres the box; unlike the real update, the zoom is not fitted.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b) {
        return new MapStatusUpdate(new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
                (b.northeast.longitude + b.southwest.longitude) / 2), 0);
    }
}
