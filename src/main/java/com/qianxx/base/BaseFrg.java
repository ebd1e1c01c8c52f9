/*
 * Base fragment that sends requests through its activity's shared queue and keeps every request it
 * queued. With that list it can tell whether any request is still running, or cancel those sent to
 * a URL. The loading dialog is delegated to the host when the host is a BaseAty. onAttach must run
 * before any request, because it sets activity, which the queue lookup uses. Uploads wrap an
 * UploadCallback, so each of the three outcomes ends in onUploadSuccess or onUploadFail.
 */
package com.qianxx.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.Request;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.upload.FilePart;
import com.qianxx.base.upload.UploadCallback;
import com.qianxx.base.utils.ContextHolder;
import com.qianxx.base.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseFrg extends Fragment implements View.OnClickListener, RequestCallback {
    /**
     * Not set by this class; subclasses assign it before BaseListFrg.initListView looks up views
     * in it.
     */
    public View rootView;
    public Activity activity;
    /**
     * Holds every request queued by request or upload; entries are removed only in isRequesting,
     * once answered or canceled.
     */
    private final List<Request<?>> requests = new ArrayList<>();
    /**
     * Uptime in ms before which clicks are refused. It starts at 0, so the first click always
     * passes.
     */
    private long clickEnableTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ContextHolder.init(context.getApplicationContext());
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
    }

    public void request(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                        Map<String, String> params, boolean showLoading) {
        request(tag, url, method, cls, params, new RequestConfig().setShowLoading(showLoading));
    }

    // background request: no loading dialog, no error toast
    public void requestData(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                            Map<String, String> params) {
        request(tag, url, method, cls, params, new RequestConfig(false, false));
    }

    public void request(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                        Map<String, String> params, RequestConfig config) {
        if (config.isShowLoading()) {
            // Only a BaseAty host shows a dialog. With any other host the flag changes nothing
            // visible.
            showLoading(true);
        }
        // The returned request is kept so that isRequesting and cancelRequest can find it.
        requests.add(RequestUtils.request(RequestUtils.getQueue(activity), tag, url, method, cls, params, this, config));
    }

    public void upload(String url, RequestParams params, FilePart[] parts, final UploadCallback callback) {
        try {
            // The anonymous callback ignores the config, so an upload never shows a dialog or a
            // toast; every outcome goes to callback.
            requests.add(RequestUtils.upload(RequestUtils.getQueue(activity), url, params, parts, new RequestCallback() {
                @Override
                public void onSuccess(RequestBean response, RequestConfig config) {
                    callback.onUploadSuccess(response);
                }

                @Override
                public void onError(RequestBean response, RequestConfig config) {
                    callback.onUploadFail(response.getMessage());
                }

                @Override
                public void onFailure(String tag, RequestConfig config) {
                    callback.onUploadFail("网络错误");
                }
            }));
        } catch (IOException e) {
            // The multipart body, files included, is built before queueing, so a file that cannot
            // be read ends here and nothing is sent.
            callback.onUploadFail(e.getMessage());
        }
    }

    // cancels this fragment's requests to url
    public void cancelRequest(String url) {
        // A request's tag is its resolved URL without the query, so the URL is resolved the same
        // way here. A GET whose params were appended as a query is still matched by its base URL.
        String tag = RequestUtils.resolveUrl(url);
        for (Request<?> request : requests) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    public boolean isRequesting() {
        Iterator<Request<?>> it = requests.iterator();
        while (it.hasNext()) {
            Request<?> request = it.next();
            // BeanRequest.deliverError also marks the request delivered, so failed requests are
            // removed as well.
            if (request.hasHadResponseDelivered() || request.isCanceled()) {
                it.remove();
            }
        }
        return !requests.isEmpty();
    }

    // true for a click less than 500 ms after the last accepted one
    public boolean isClickDisabled() {
        long now = SystemClock.uptimeMillis();
        // Example: a click accepted at 1000 ms sets 1500. A click at 1300 is refused and leaves
        // the window alone, and one at 1500 passes and sets 2000.
        if (now < clickEnableTime) {
            return true;
        }
        clickEnableTime = now + 500;
        return false;
    }

    public void toast(String msg) {
        ToastUtil.getInstance().show(msg);
    }

    public void finishActivity() {
        activity.finish();
    }

    private void showLoading(boolean show) {
        if (activity instanceof BaseAty) {
            if (show) {
                ((BaseAty) activity).showLoading("加载中...");
            } else {
                ((BaseAty) activity).hideLoading();
            }
        }
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        if (config.isShowLoading()) {
            showLoading(false);
        }
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        if (config.isShowLoading()) {
            showLoading(false);
        }
        if (config.isShowError()) {
            toast(response.getMessage());
        }
    }

    // no answer: handed on to onError with the tag and a message
    @Override
    public void onFailure(String tag, RequestConfig config) {
        onError(RequestBean.noAnswer(tag), config);
    }
}
