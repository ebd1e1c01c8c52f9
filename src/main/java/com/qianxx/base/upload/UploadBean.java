/*
 * Upload answer: errCode and message come from the base class, plus the string field data.
 */
package com.qianxx.base.upload;

import com.qianxx.base.request.RequestBean;

public class UploadBean extends RequestBean {
    private String data;

    public String getData() {
        return data;
    }
}
