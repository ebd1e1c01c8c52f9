/*
 * Process-wide singleton that recentres a Baidu map at once, without animation, on a coordinate. A
 * null coordinate leaves the map where it is.
 */
package com.qianxx.base.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class MapHelper {
    private static final MapHelper INSTANCE = new MapHelper();

    public static MapHelper getInstance() {
        return INSTANCE;
    }

    /** centres the map on ll when known */
    public void update(BaiduMap map, LatLng ll) {
        if (ll != null)
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
    }
}
