/*
 * Per-request display flags, both true by default: show the loading dialog, and show the message
 * as a toast on error. The setters return this for chaining, and the same object comes back in the
 * callback.
 */
package com.qianxx.base.request;

public class RequestConfig {
    private boolean showLoading = true;
    private boolean showError = true;

    public RequestConfig() {
    }

    public RequestConfig(boolean showLoading, boolean showError) {
        this.showLoading = showLoading;
        this.showError = showError;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public RequestConfig setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public boolean isShowError() {
        return showError;
    }

    public RequestConfig setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }
}
