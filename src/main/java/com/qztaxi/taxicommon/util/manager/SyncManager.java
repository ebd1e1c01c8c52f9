/*
 * Fetches the user's saved addresses from the server once per login token and hands the response
 * to AddressUtils.saveDefaults. sync records the token before the request goes out, and the error
 * and failure callbacks clear it, so the next sync call retries.
 */
package com.qztaxi.taxicommon.util.manager;

import android.content.Context;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.utils.LoginUtil;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.bean.AddressBean;
import com.qztaxi.taxicommon.utils.AddressUtils;

import java.util.HashMap;

/**
 * 登录后同步服务器上保存的家和公司地址, 每个登录只同步一次
 */
public class SyncManager implements RequestCallback {

    private static SyncManager instance;

    /**
     * Token of the last sync that was started; when the current token matches it, sync does
     * nothing.
     */
    private String syncedToken;

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public void sync(Context context) {
        String token = SpUtil.getInstance().getToken();
        if (LoginUtil.isLogin() && !token.equals(syncedToken)) {
            // Set before the request rather than on success, so repeated sync calls within one
            // login queue no duplicate request while one is in flight.
            syncedToken = token;
            RequestUtils.request(RequestUtils.getQueue(context), "syncAddress",
                    "https://203.0.113.10/api/common/getAddress", RequestMethod.POST, AddressBean.class,
                    new HashMap<String, String>(), this, new RequestConfig(false, false));
        }
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        // The response is cast to AddressBean, the class passed to the request.
        AddressUtils.saveDefaults(((AddressBean) response).getData());
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        syncedToken = null;
    }

    @Override
    public void onFailure(String tag, RequestConfig config) {
        syncedToken = null;
    }
}
