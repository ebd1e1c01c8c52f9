/*
 * Static holder of the context that the base screens pass in when created or attached; get returns
 * null before any of them has run.
 */
package com.qianxx.base.utils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static Context get() {
        return context;
    }
}
