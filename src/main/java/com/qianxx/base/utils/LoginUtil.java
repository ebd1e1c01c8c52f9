/*
 * Login state means a non-empty stored token, the same token RequestUtils adds to every request.
 * toLogin starts the login screen with an implicit action limited to this app's own package, so no
 * other app can answer it.
 */
package com.qianxx.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class LoginUtil {

    public static boolean isLogin() {
        return !TextUtils.isEmpty(SpUtil.getInstance().getToken());
    }

    public static void toLogin(Activity a) {
        a.startActivity(new Intent("xg.taxi.passenger.action.LOGIN").setPackage(a.getPackageName()));
    }

    /** true when logged in, else opens the login page */
    public static boolean checkLogin(Activity a) {
        if (isLogin())
            return true;
        toLogin(a);
        return false;
    }
}
