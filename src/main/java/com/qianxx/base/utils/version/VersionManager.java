/*
 * Singleton that runs at most one update check per setEnabled(true). checkVersion clears the flag,
 * remembers the Activity and the caller's version number, then posts the request with itself as
 * callback. onSuccess compares the server's version number with the remembered one. When the
 * server's is higher and the Activity is not finishing, it shows a dialog whose confirm button
 * opens the returned url. Every callback drops the Activity reference.
 */
package com.qianxx.base.utils.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.utils.NumberUtils;

/** asks the server once per setEnabled(true) whether a newer version exists, and offers it */
public class VersionManager implements RequestCallback {
    private static final VersionManager INSTANCE = new VersionManager();
    private boolean enabled;
    private Activity activity;
    private int versionNo;

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void checkVersion(Activity a, String url, RequestParams params) {
        if (!enabled)
            return;
        // Cleared before the request is sent, so a failed check is not retried until
        // setEnabled(true) runs again.
        enabled = false;
        activity = a;
        // The local number is read from the request params themselves. A missing or non-numeric
        // versionNo counts as 0, so any server version above 0 is offered.
        versionNo = (int) NumberUtils.toDouble(params.get("versionNo"));
        RequestUtils.request(RequestUtils.getQueue(a), "version", url, RequestMethod.POST, VersionBean.class,
                params, this, new RequestConfig(false, false));
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        final Version v = ((VersionBean) response).data;
        final Activity a = activity;
        // Moved into a local and cleared first, so the Activity is not held once the response is
        // handled.
        activity = null;
        // Equal or lower server versions stay silent. With local 12, server 12 shows nothing and
        // server 13 shows the dialog.
        if (v == null || v.versionNo <= versionNo || a.isFinishing())
            return;
        new AlertDialog.Builder(a).setTitle("发现新版本").setMessage(v.description)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.url)));
                    }
                })
                .setNegativeButton("以后再说", null).show();
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        activity = null;
    }

    @Override
    public void onFailure(String tag, RequestConfig config) {
        activity = null;
    }

    public static class VersionBean extends RequestBean {
        Version data;
    }

    static class Version {
        int versionNo;
        String url;
        String description;
    }
}
