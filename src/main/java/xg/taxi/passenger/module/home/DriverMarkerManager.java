/*
 * Keeps the overlays it adds to the map in a list, so each showDrivers call can remove the
 * previous set before drawing one car marker per driver.
 */
package xg.taxi.passenger.module.home;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.qztaxi.taxicommon.data.entity.DriverLocationInfo;

import java.util.ArrayList;
import java.util.List;

import xg.taxi.passenger.R;

/**
 * 首页地图上附近车辆的标记，每辆车一个
 */
class DriverMarkerManager {
    private final MapView mapView;
    private final List<Overlay> markers = new ArrayList<>();

    DriverMarkerManager(MapView mapView) {
        this.mapView = mapView;
    }

    void showDrivers(List<DriverLocationInfo> drivers) {
        // Clearing first makes each call a full replace; an empty list leaves the map with no car
        // markers.
        clearMarkers();
        for (DriverLocationInfo d : drivers) {
            // Markers are centred on the position and drawn at z-index 1. The returned overlay is
            // kept for later removal.
            markers.add(mapView.getMap().addOverlay(new MarkerOptions()
                    .position(new LatLng(d.getLat(), d.getLng()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car))
                    .anchor(0.5f, 0.5f)
                    .zIndex(1)));
        }
    }

    void clearMarkers() {
        for (Overlay m : markers)
            m.remove();
        // The list is emptied so removed overlays are not removed again.
        markers.clear();
    }
}
