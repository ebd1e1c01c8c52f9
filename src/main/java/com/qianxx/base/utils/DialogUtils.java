/*
 * Keeps at most one two-button dialog open: show first dismisses the previous one, then stores the
 * new one so that dismiss can close it.
 */
package com.qianxx.base.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Two-button dialog whose buttons don't close it: the listeners call dismiss() */
public class DialogUtils {
    private static Dialog dialog;

    public static void show(Context c, String title, String msg, String pos, String neg,
                            View.OnClickListener onPos, View.OnClickListener onNeg) {
        dismiss();
        AlertDialog d = new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
                .setPositiveButton(pos, null).setNegativeButton(neg, null).show();
        // The listeners are set after show(), because getButton has no button before then.
        // Replacing the button's click listener removes the automatic close.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onPos);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(onNeg);
        dialog = d;
    }

    public static void dismiss() {
        if (dialog != null)
            dialog.dismiss();
        // Cleared in every case, so a second dismiss does nothing.
        dialog = null;
    }
}
