/*
 * Base activity that sends network requests on the shared queue with itself as the callback. It
 * shows or hides one reusable progress dialog around each request, as that request's config says.
 * onCreate stores the application context before anything else, and onDestroy drops pending
 * handler work and dismisses the dialog. Subclasses override onSuccess, onError and
 * onFragmentAttached, and should call super so the dialog is hidden again.
 */
package com.qianxx.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.utils.ContextHolder;
import com.qianxx.base.utils.ToastUtil;

import java.util.Map;

public class BaseAty extends FragmentActivity implements View.OnClickListener, RequestCallback {
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread. All
     * its pending callbacks are removed in onDestroy, so posted work never runs on a destroyed
     * activity.
     */
    private final Handler handler = new Handler();
    /**
     * Created on the first showLoading and reused after that; later calls only change the message.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so ContextHolder already holds the context when restored
        // fragments attach during super.onCreate.
        ContextHolder.init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        onFragmentAttached(fragment);
    }

    public void onFragmentAttached(Fragment fragment) {
    }

    // results of requests this activity started go to its fragments too (fragment-started ones carry high bits)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code of 1 passes, since 1 >> 16 is 0. A fragment-started code such as 0x10001 gives 1
        // and is skipped, because the support library already routes it to that fragment.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void request(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                        Map<String, String> params, boolean showLoading) {
        requestWithConfig(tag, url, method, cls, params, new RequestConfig().setShowLoading(showLoading));
    }

    public void requestData(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                            Map<String, String> params) {
        // Both flags are false, so there is neither a dialog nor an error toast, but the
        // subclass's onError still runs.
        requestWithConfig(tag, url, method, cls, params, new RequestConfig(false, false));
    }

    public void requestWithConfig(String tag, String url, RequestMethod method, Class<? extends RequestBean> cls,
                                  Map<String, String> params, RequestConfig config) {
        // The dialog shows before the request is queued. onSuccess and onError hide it only when
        // the same config has showLoading set, so showing and hiding always pair up.
        if (config.isShowLoading()) {
            showLoading("加载中...");
        }
        // The activity passes itself as the callback, so every outcome comes back through
        // onSuccess, onError or onFailure below.
        RequestUtils.request(RequestUtils.getQueue(this), tag, url, method, cls, params, this, config);
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        if (config.isShowLoading()) {
            hideLoading();
        }
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        if (config.isShowLoading()) {
            hideLoading();
        }
        // Failures with no answer also reach this point through onFailure, carrying a fixed
        // message.
        if (config.isShowError()) {
            ToastUtil.getInstance().show(response.getMessage());
        }
    }

    // no answer: handed on to onError with the tag and a message
    @Override
    public void onFailure(String tag, RequestConfig config) {
        onError(RequestBean.noAnswer(tag), config);
    }
}
