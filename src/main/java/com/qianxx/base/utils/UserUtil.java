/*
 * Persists the push-blocked flag through SpUtil; it reads false until first set.
 */
package com.qianxx.base.utils;

public class UserUtil {

    public static boolean isPushBlocked() {
        return SpUtil.getInstance().getBoolean("push_blocked", false);
    }

    public static void setPushBlocked(boolean blocked) {
        SpUtil.getInstance().putBoolean("push_blocked", blocked);
    }
}
