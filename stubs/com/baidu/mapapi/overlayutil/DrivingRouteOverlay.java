// Stand-in for the Baidu map demo's DrivingRouteOverlay: start and end markers joined by a line.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        removeFromMap();
        overlays.add(map.addOverlay(new MarkerOptions().position(line.getStarting()).icon(getStartMarker())));
        overlays.add(map.addOverlay(new MarkerOptions().position(line.getTerminal()).icon(getTerminalMarker())));
        // Draws one straight segment between start and end, where the SDK's overlay follows the
        // route's own step points.
        overlays.add(map.addOverlay(new PolylineOptions().points(Arrays.asList(line.getStarting(), line.getTerminal()))));
    }

    public void removeFromMap() {
        for (Overlay o : overlays) {
            o.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().include(line.getStarting()).include(line.getTerminal()).build()));
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
