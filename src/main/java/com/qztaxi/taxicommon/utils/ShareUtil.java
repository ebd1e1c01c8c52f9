/*
 * Opens the system share chooser with a plain-text message made of the text and URL joined by a
 * space. The title serves as both the subject and the chooser heading.
 */
package com.qztaxi.taxicommon.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {

    public static void share(Context context, String title, String text, String url, int iconRes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
