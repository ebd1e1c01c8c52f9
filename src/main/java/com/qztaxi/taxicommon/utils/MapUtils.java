/*
 * Helpers for Baidu map views. One adds a full-size MapView beneath a container's existing
 * children, another does the same and then signals a Handler, and moveTo animates the map to a
 * point.
 */
package com.qztaxi.taxicommon.utils;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class MapUtils {

    /**
     * 在容器最底层铺满一个地图
     */
    public static MapView createMapView(ViewGroup container) {
        MapView mapView = new MapView(container.getContext());
        // Index 0 places the map behind every child already in the container, so views declared in
        // the layout stay on top.
        container.addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mapView;
    }

    /**
     * 地图就绪后 handler 收到 what = 0
     */
    public static MapView createMapView(Context context, RelativeLayout container, Handler handler) {
        MapView mapView = createMapView(container);
        // The message is queued on the handler as soon as the view has been added.
        handler.sendEmptyMessage(0);
        return mapView;
    }

    /**
     * zoom 为 null 时保持当前缩放级别
     */
    public static void moveTo(BaiduMap map, LatLng target, Float zoom) {
        // newLatLng keeps the current zoom level; newLatLngZoom also sets it, so a zoom of 16f
        // moves and zooms in one animation.
        map.animateMapStatus(zoom == null ? MapStatusUpdateFactory.newLatLng(target)
                : MapStatusUpdateFactory.newLatLngZoom(target, zoom));
    }
}
