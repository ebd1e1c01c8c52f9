package com.qianxx.base.utils;

/** null-safe values of bean fields, 0 or "" by default */
public class ValueUtils {

    public static long getLong(Object o) {
        // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
        return (long) getDouble(o);
    }

    public static int getInt(Object o) {
        return (int) getDouble(o);
    }

    public static double getDouble(Object o) {
        return NumberUtils.toDouble(o);
    }

    public static String getString(Object o) {
        return StringUtil.toStr(o);
    }
}
