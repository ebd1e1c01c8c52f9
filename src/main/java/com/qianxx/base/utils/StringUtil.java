/*
 * Null-tolerant conversion of any object to its string form.
 */
package com.qianxx.base.utils;

public class StringUtil {

    /** null → "" */
    public static String toStr(Object o) {
        return o == null ? "" : o.toString();
    }
}
