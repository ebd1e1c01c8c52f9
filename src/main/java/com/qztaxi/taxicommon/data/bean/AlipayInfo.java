/*
 * Response body whose payload is a single string, exposed through a getter only.
 */
package com.qztaxi.taxicommon.data.bean;

import com.qianxx.base.request.RequestBean;

public class AlipayInfo extends RequestBean {

    private String data;

    public String getData() {
        return data;
    }
}
