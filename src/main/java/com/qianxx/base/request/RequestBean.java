/*
 * Base of every parsed answer: Gson fills errCode and message, and RequestUtils treats errCode 200
 * as success. requestTag is transient, so Gson skips it; the request sets it on delivery.
 */
package com.qianxx.base.request;

public class RequestBean {
    private int errCode;
    private String message;
    private transient String requestTag;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    // what the bases hand to onError when no answer came
    public static RequestBean noAnswer(String tag) {
        RequestBean bean = new RequestBean();
        bean.requestTag = tag;
        bean.message = "网络错误";
        return bean;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
