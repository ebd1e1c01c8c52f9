/*
 * Outcome of BaseFrg.upload: either the parsed answer, or a message for any kind of failure.
 */
package com.qianxx.base.upload;

import com.qianxx.base.request.RequestBean;

public interface UploadCallback {
    void onUploadSuccess(RequestBean response);

    void onUploadFail(String msg);
}
