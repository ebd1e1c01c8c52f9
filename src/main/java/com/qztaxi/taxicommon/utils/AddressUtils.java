/*
 * Persists the home and company addresses as JSON strings in SpUtil under fixed keys, using one
 * shared Gson, and reads them back as AddressInfo. saveDefaults turns the server's address list
 * into AddressInfo objects and routes each default entry to the home or company setter.
 */
package com.qztaxi.taxicommon.utils;

import com.google.gson.Gson;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.bean.AddressBean;
import com.qztaxi.taxicommon.data.entity.AddressInfo;

import java.util.List;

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

    /**
     * 保存服务器返回的默认家和公司地址
     */
    public static void saveDefaults(List<AddressBean.AddressData> data) {
        // data must not be null or the loop throws. Entries are applied in order, so a later
        // default of the same type replaces an earlier one.
        for( AddressBean.AddressData addressData: data ){
            if(addressData.getIsdefault()  == 1 ){
                AddressInfo address = new AddressInfo();
                address.setAddress( addressData.getAddress() );
                address.setCity( addressData.getCity() );
                address.setDetail( addressData.getAddress() );
                address.setAddress( addressData.getTitle() );
                // Type 0 is stored as "1" and every other type as "2", so a company entry (type 1)
                // becomes "2".
                address.setType(addressData.getType() == 0 ? "1" : "2");
                address.setLat( addressData.getLat() );
                address.setLng( addressData.getLng() );

                // Only types 0 and 1 are stored; a default entry of any other type is built and
                // then dropped.
                if( addressData.getType() == 0 ){
                    AddressUtils.setHomeAddress( address );
                }else if( addressData.getType() == 1 ){
                    AddressUtils.setCompanyAddress( address );
                }
            }
        }
    }

    private static void save(String key, AddressInfo address) {
        SpUtil.getInstance().putString(key, GSON.toJson(address));
    }

    private static AddressInfo load(String key) {
        return GSON.fromJson(SpUtil.getInstance().getString(key), AddressInfo.class);
    }
}
