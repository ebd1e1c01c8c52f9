/*
 * Outcome of a request: onSuccess for errCode 200, onError for other codes, and onFailure when no
 * answer could be parsed.
 */
package com.qianxx.base.request;

public interface RequestCallback {
    void onSuccess(RequestBean response, RequestConfig config);

    void onError(RequestBean response, RequestConfig config);

    void onFailure(String tag, RequestConfig config);
}
