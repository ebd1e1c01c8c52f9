/*
 * Serializable price breakdown for one order. The coupon id and coupon deduction are the only
 * fields callers can change after it is filled.
 */
package com.qztaxi.taxicommon.data.entity;

import java.io.Serializable;

public class OrderPrice implements Serializable {

    private String orderId;
    // 价格 + 附加费
    private double fare;
    private double price;
    private double surcharge;
    // 优惠券抵扣金额
    private double money;
    private Integer couponId;
    private String newCashBack;

    /**
     * Public flags that callers set and read directly; nothing in this class consults them.
     */
    public boolean isAllPayByCoupon;
    public boolean notUseCoupon;

    public String getOrderId() {
        return orderId;
    }

    public double getFare() {
        return fare;
    }

    public double getPrice() {
        return price;
    }

    public double getSurcharge() {
        return surcharge;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public boolean hasSelectCoupon() {
        // Both null and 0 mean no coupon was chosen, so a coupon id of 0 never counts as a
        // selection.
        return couponId != null && couponId != 0;
    }

    public String getNewCashBack() {
        return newCashBack;
    }
}
