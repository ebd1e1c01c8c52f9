/*
 * Read-only payment fields kept as strings, with no conversion: a sequence, an amount and a sign
 * value.
 */
package com.qztaxi.taxicommon.data.entity;

public class BestPayInfo {

    private String orderSeq;
    private String orderAmount;
    private String sign;

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getSign() {
        return sign;
    }
}
