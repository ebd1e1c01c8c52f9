package com.qztaxi.taxicommon.utils;

import com.google.gson.Gson;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.entity.AddressInfo;

/**
 * 本地保存的家和公司地址
 */
public class AddressUtils {

    private static final Gson GSON = new Gson();

    public static void setHomeAddress(AddressInfo address) {
        save("home_address", address);
    }

    public static void setCompanyAddress(AddressInfo address) {
        save("company_address", address);
    }

    public static AddressInfo getHomeAddress() {
        return load("home_address");
    }

    public static AddressInfo getCompanyAddress() {
        return load("company_address");
    }

    private static void save(String key, AddressInfo address) {
        SpUtil.getInstance().putString(key, GSON.toJson(address));
    }

    private static AddressInfo load(String key) {
        return GSON.fromJson(SpUtil.getInstance().getString(key), AddressInfo.class);
    }
}
