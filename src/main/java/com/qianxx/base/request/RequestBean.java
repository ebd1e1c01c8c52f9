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

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
