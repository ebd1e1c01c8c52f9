/*
 * Serializable snapshot of one ride order, so it can travel in a Bundle between screens. Its
 * getters return the stored values and build map points from the raw coordinates on each call.
 */
package com.qztaxi.taxicommon.data.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String orderId;
    // 1 等待接单, 2 司机前往, 3 司机已到达, 4 行程中, 5 到达目的地, 6 待支付, 7 已支付, 8 已取消
    private int status;
    // 0 实时, 1 预约
    private String type;
    private long departTime;
    private String originAddr;
    private double originLat;
    private double originLng;
    private String destAddr;
    private double destLat;
    private double destLng;
    private DriverInfo driver;
    private String driPhone;
    // 距预约出发时间的毫秒数
    private long countdown;
    private OrderPrice orderPrice;

    public String getOrderId() {
        return orderId;
    }

    public int getIntStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Only the string "1" counts as a booked ride; "0", null or any other value reads as
     * real-time.
     */
    public boolean isAppoint() {
        return "1".equals(type);
    }

    public long getDepartTime() {
        return departTime;
    }

    public String getOriginAddr() {
        return originAddr;
    }

    public String getDestAddr() {
        return destAddr;
    }

    /**
     * Builds a new LatLng on every call, so a caller can't change the stored coordinates through
     * the returned point.
     */
    public LatLng getOriginLL() {
        return new LatLng(originLat, originLng);
    }

    public LatLng getDestLL() {
        return new LatLng(destLat, destLng);
    }

    /**
     * Gives null while no driver is attached instead of throwing, so callers must check before
     * drawing a driver marker.
     */
    public LatLng getDriverPosition() {
        return driver == null ? null : driver.getLocation();
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public String getDriPhone() {
        return driPhone;
    }

    public long getCountdown() {
        return countdown;
    }

    public OrderPrice getOrderPrice() {
        return orderPrice;
    }
}
