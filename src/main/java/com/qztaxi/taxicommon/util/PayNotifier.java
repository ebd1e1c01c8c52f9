/*
 * Single-slot relay for payment results. One Handler at a time is registered, and success or
 * failure reaches it as an empty message. With nothing registered, results are dropped.
 */
package com.qztaxi.taxicommon.util;

import android.os.Handler;

/**
 * 支付结果通知: 57 成功, 56 失败
 */
public class PayNotifier {

    private static PayNotifier instance;

    private Handler handler;

    public static PayNotifier getInstance() {
        if (instance == null) {
            instance = new PayNotifier();
        }
        return instance;
    }

    public void register(Handler handler) {
        // Replaces any earlier handler, so only the latest registration receives messages.
        this.handler = handler;
    }

    public void unregister(Handler handler) {
        // Clears the slot only if the given handler is the current one, so an old screen can't
        // unregister a newer one.
        if (this.handler == handler) {
            this.handler = null;
        }
    }

    public void notifySuccess() {
        send(57);
    }

    public void notifyFail() {
        send(56);
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
