/*
 * Holds a latitude and longitude pair, exposed read-only through its two getters.
 */
package com.qztaxi.taxicommon.data.entity;

public class DriverLocationInfo {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
