/*
 * Serializable address record with setters for every field and getters for the text fields.
 * Coordinates are read back only as a LatLng, and city and type have no getters.
 */
package com.qztaxi.taxicommon.data.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    private String address;
    private String detail;
    private String city;
    // 1 家, 2 公司
    private String type;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public LatLng getLatLng() {
        // Exactly (0, 0) counts as no location and gives null. A point with one zero coordinate,
        // such as (0, 120), still yields a LatLng.
        return lat == 0 && lng == 0 ? null : new LatLng(lat, lng);
    }
}
