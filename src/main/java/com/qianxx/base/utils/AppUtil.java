/*
 * Reads this app's own package info, and getVersionCode returns its versionCode. A failed lookup
 * is rethrown as an unchecked exception, so callers need no try block.
 */
package com.qianxx.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    public static int getVersionCode(Context c) {
        return info(c).versionCode;
    }

    static PackageInfo info(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
