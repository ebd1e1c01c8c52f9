// Stand-in for the Baidu map SDK's DrivingRouteLine: straight line at 30 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class DrivingRouteLine {
    private final LatLng starting;
    private final LatLng terminal;
    private final int distance;

    DrivingRouteLine(LatLng starting, LatLng terminal) {
        this.starting = starting;
        this.terminal = terminal;
        // Straight-line metres between the ends, not the road distance the SDK reports.
        distance = (int) Math.round(DistanceUtil.getDistance(starting, terminal));
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return (int) Math.round(distance * 3.6 / 30);
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }
}
