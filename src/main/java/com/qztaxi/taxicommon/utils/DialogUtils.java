/*
 * Shows a notice dialog whose single button reports true to the caller's callback.
 */
package com.qztaxi.taxicommon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qianxx.base.ResultCallback;

public class DialogUtils {

    /**
     * 订单已取消的提示, 确定后回调 true
     */
    public static void showCancelNotice(Activity activity, final ResultCallback callback, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCallback(true);
                    }
                })
                .show();
    }
}
