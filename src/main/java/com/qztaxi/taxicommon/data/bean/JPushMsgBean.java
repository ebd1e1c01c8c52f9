/*
 * Two string fields, task and orderId, with getters only; it extends no response base.
 */
package com.qztaxi.taxicommon.data.bean;

/**
 * 极光推送的附加字段
 */
public class JPushMsgBean {

    private String task;
    private String orderId;

    public String getTask() {
        return task;
    }

    public String getOrderId() {
        return orderId;
    }
}
