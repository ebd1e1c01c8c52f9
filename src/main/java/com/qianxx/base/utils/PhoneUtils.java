/*
 * Static phone helpers: a mobile-number pattern check, plus two ways to start a call through a
 * tel: URI.
 */
package com.qianxx.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

public class PhoneUtils {

    public static boolean isMobile(String s) {
        // matches needs the whole string to fit: 11 digits, the first being 1 and the second 3 to
        // 9. A leading country code or a 10-digit string fails, and a null s throws.
        return s.matches("1[3-9]\\d{9}");
    }

    /** calls at once when allowed, else opens the dialer */
    public static void call(Context c, String phone) {
        boolean granted = ContextCompat.checkSelfPermission(c, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL needs CALL_PHONE. Without it, the dialer opens with the number filled in and
        // the user places the call.
        c.startActivity(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void dial(Context c, String phone) {
        c.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
