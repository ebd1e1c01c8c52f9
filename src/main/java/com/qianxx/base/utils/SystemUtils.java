/*
 * Reports the device OS release and this app's version name, read through AppUtil.
 */
package com.qianxx.base.utils;

import android.content.Context;
import android.os.Build;

public class SystemUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context c) {
        return AppUtil.info(c).versionName;
    }
}
