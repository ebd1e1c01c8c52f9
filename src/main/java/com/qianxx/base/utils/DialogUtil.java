/*
 * Shows a standard two-button alert. Either button runs its listener, which may be null, and then
 * the dialog closes.
 */
package com.qianxx.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static void show(Context c, String title, String msg, String pos, String neg,
                            DialogInterface.OnClickListener onPos, DialogInterface.OnClickListener onNeg) {
        new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
                .setPositiveButton(pos, onPos).setNegativeButton(neg, onNeg).show();
    }
}
