/*
 * Response body whose payload is a list of DriverLocationInfo records, exposed through one getter.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.DriverLocationInfo;

import java.util.List;

public class DriverLocationBean extends RequestBean {

    private List<DriverLocationInfo> data;

    public List<DriverLocationInfo> getData() {
        return data;
    }
}
