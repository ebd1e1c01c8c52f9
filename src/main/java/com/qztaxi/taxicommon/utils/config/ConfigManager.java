/*
 * Holds the share and activity configuration fetched from the server in a lazily created
 * singleton. load starts a POST with no parameters. onSuccess stores the parsed data, while errors
 * and failures leave the stored value untouched, so a failed reload keeps the last config.
 */
package com.qztaxi.taxicommon.utils.config;

import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.utils.ContextHolder;
import com.qztaxi.taxicommon.data.entity.MyConfig;

import java.util.HashMap;

/**
 * 服务器下发的分享/活动配置, 未加载时为 null
 */
public class ConfigManager implements RequestCallback {

    private static ConfigManager instance;

    private MyConfig config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public MyConfig getConfig() {
        return config;
    }

    public void load() {
        RequestUtils.request(RequestUtils.getQueue(ContextHolder.get()), "config",
                "https://203.0.113.10/api/common/config", RequestMethod.POST, ConfigBean.class,
                new HashMap<String, String>(), this, new RequestConfig(false, false));
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        // The response is cast to ConfigBean, the class passed to the request in load; each later
        // success replaces the stored config.
        this.config = ((ConfigBean) response).data;
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
    }

    @Override
    public void onFailure(String tag, RequestConfig config) {
    }

    /**
     * Response shape for the config request; the configuration sits in its data field.
     */
    static class ConfigBean extends RequestBean {
        MyConfig data;
    }
}
