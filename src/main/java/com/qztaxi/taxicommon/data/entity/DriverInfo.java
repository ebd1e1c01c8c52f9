/*
 * Serializable driver record with read-only profile fields and a position exposed only as a
 * LatLng.
 */
package com.qztaxi.taxicommon.data.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class DriverInfo implements Serializable {

    private String name;
    private String userPic;
    private String plateNum;
    private String carInfo;
    private double score;
    private int successNum;
    private String companyPhone;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public double getScore() {
        return score;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public LatLng getLocation() {
        // (0, 0) means no position and gives null. Any other pair, even one with a single zero,
        // yields a LatLng.
        return lat == 0 && lng == 0 ? null : new LatLng(lat, lng);
    }
}
