// Stand-in for the BestPay SDK's PaymentTask: answers "支付失败" unless a test called setPaid(true).
package com.bestpay.app;

import android.app.Activity;

public class PaymentTask {
    private static volatile boolean paid;

    public PaymentTask(Activity activity) {
    }

    public static void setPaid(boolean p) {
        paid = p;
    }

    public String pay(String params) {
        return paid ? "支付成功" : "支付失败";
    }
}
