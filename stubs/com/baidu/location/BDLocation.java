// Stand-in for the Baidu location SDK's BDLocation: a fix (type 161) or none (62).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location fix;

    BDLocation(Location fix) {
        this.fix = fix;
    }

    public double getLatitude() {
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? 0 : fix.getLongitude();
    }

    public int getLocType() {
        return fix == null ? 62 : 161;
    }
}
