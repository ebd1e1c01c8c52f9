/*
 * Turns the JSON in a push notification's extras bundle into a JPushMsgBean with Gson.
 */
package xg.taxi.passenger.jpush;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qztaxi.taxicommon.data.bean.JPushMsgBean;

/**
 * 解析极光推送附带的JSON，不是推送时返回null
 */
public class JPushMsgParser {

    public static JPushMsgBean parse(Bundle extras) {
        String json = extras.getString(JPushInterface.EXTRA_EXTRA);
        // A missing or empty payload gives null.
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return new Gson().fromJson(json, JPushMsgBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
