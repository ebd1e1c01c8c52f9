/*
 * Response body carrying one WxpayInfo payload behind a getter.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.WxpayInfo;

public class WxpayBean extends RequestBean {

    private WxpayInfo data;

    public WxpayInfo getData() {
        return data;
    }
}
