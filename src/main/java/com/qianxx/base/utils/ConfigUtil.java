/*
 * Picks a page title; TextUtils.isEmpty treats null and "" alike, so both get the fixed default.
 */
package com.qianxx.base.utils;

import android.text.TextUtils;

public class ConfigUtil {

    /** page title for a message: its own title, or a default */
    public static String fromTitle(String title) {
        return TextUtils.isEmpty(title) ? "消息详情" : title;
    }
}
