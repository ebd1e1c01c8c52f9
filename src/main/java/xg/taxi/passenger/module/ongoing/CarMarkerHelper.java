/*
 * Keeps one car marker on the map and eases it toward the latest reported position. setPosition
 * only records the target, and adds the marker on the first call; the repeated refresh calls do
 * the actual movement.
 */
package xg.taxi.passenger.module.ongoing;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import xg.taxi.passenger.R;

/**
 * 司机车辆标记，每次refresh（100毫秒）向司机的最新位置移动五分之一
 */
public class CarMarkerHelper {
    private final MapView mapView;
    private Marker marker;
    /**
     * Last non-null position given; refresh moves the marker toward it.
     */
    private LatLng target;

    public CarMarkerHelper(MapView mapView) {
        this.mapView = mapView;
    }

    public void setPosition(LatLng target) {
        if (target == null)
            return;
        this.target = target;
        // The first position places the marker directly; later positions only change the target.
        if (marker == null)
            marker = (Marker) mapView.getMap().addOverlay(new MarkerOptions()
                    .position(target)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car))
                    .anchor(0.5f, 0.5f)
                    .zIndex(5));
    }

    public LatLng getPosition() {
        // Returns the drawn position, which lags the target; null before the first setPosition.
        return marker == null ? null : marker.getPosition();
    }

    /**
     * Each call closes a fifth of the remaining gap, so the gap shrinks geometrically: after 10
     * calls 0.8^10 ≈ 0.107 of it is left, e.g. 0.001 degrees becomes about 0.000107.
     */
    public void refresh() {
        if (marker == null)
            return;
        LatLng p = marker.getPosition();
        double dLat = target.latitude - p.latitude;
        double dLng = target.longitude - p.longitude;
        // 足够近时直接到达
        if (Math.abs(dLat) + Math.abs(dLng) < 1e-6)
            marker.setPosition(target);
        else
            marker.setPosition(new LatLng(p.latitude + dLat / 5, p.longitude + dLng / 5));
    }
}
