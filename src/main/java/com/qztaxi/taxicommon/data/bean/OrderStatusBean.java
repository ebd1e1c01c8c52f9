/*
 * Response body carrying one OrderInfo payload behind a single getter.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.OrderInfo;

public class OrderStatusBean extends RequestBean {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }
}
