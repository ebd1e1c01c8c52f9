/*
 * Response body carrying one Passenger payload behind a single getter.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;
import com.qztaxi.taxicommon.data.entity.Passenger;

public class PassengerBean extends RequestBean {

    private Passenger data;

    public Passenger getData() {
        return data;
    }
}
