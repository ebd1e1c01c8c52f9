// Stand-in for the Baidu map SDK's BaiduMap: overlays, info window and camera kept in memory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(24.88, 118.67), 15);
    private OnMapStatusChangeListener statusListener;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    // Nothing is drawn, so no marker is ever tapped.
    public void setOnMarkerClickListener(OnMarkerClickListener l) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.map = this;
        overlays.add(o);
        return o;
    }

    public void showInfoWindow(InfoWindow w) {
        hideInfoWindow();
        infoWindow = w;
        view.addView(w.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate u) {
        status = u.apply(status);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Applies the update at once and fires start, change and finish inside this call, while the
     * real map animates and reports over time.
     */
    public void animateMapStatus(MapStatusUpdate u) {
        setMapStatus(u);
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            o.remove();
        }
        hideInfoWindow();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
