/*
 * Singleton that shows short toasts on the Context held by ContextHolder, so callers need no
 * Activity at hand.
 */
package com.qianxx.base.utils;

import android.widget.Toast;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        Toast.makeText(ContextHolder.get(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; it is resolved before showing.
     */
    public void show(int resId) {
        show(ContextHolder.get().getString(resId));
    }
}
