/*
 * Logs to logcat; e without a tag uses the fixed tag "taxi".
 */
package com.qianxx.base.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "taxi";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
