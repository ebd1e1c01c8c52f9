/*
 * Runs an Alipay payment and reports only success or failure through PayNotifier. getInstance
 * makes a fresh helper on every call. pay runs the blocking SDK call on a new background thread
 * and then posts the outcome to the main thread.
 */
package com.qztaxi.taxicommon.module.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.qztaxi.taxicommon.util.PayNotifier;

/**
 * 支付宝支付, 结果经 PayNotifier 通知
 */
public class AlipayHelper {

    private final Activity activity;

    private AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public static AlipayHelper getInstance(Activity activity) {
        return new AlipayHelper(activity);
    }

    public void pay(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success is judged only by a fixed status marker inside the returned string; any
                // other result is reported as failure.
                final boolean paid = new PayTask(activity).pay(orderInfo, true).contains("resultStatus={9000}");
                // Posting to the main looper means PayNotifier and its handler are reached from
                // the main thread, not from the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            PayNotifier.getInstance().notifySuccess();
                        } else {
                            PayNotifier.getInstance().notifyFail();
                        }
                    }
                });
            }
        }).start();
    }
}
