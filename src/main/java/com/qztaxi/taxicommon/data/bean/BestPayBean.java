/*
 * Response body carrying one BestPayInfo payload, with a getter and no setter.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.BestPayInfo;

public class BestPayBean extends RequestBean {

    private BestPayInfo data;

    public BestPayInfo getData() {
        return data;
    }
}
