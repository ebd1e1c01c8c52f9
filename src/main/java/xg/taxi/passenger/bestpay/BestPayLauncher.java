/*
 * Starts a BestPay payment on a new background thread with an order string built from the payment
 * info. The outcome is then posted to the main thread through PayNotifier.
 */
package xg.taxi.passenger.bestpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bestpay.app.PaymentTask;
import com.qztaxi.taxicommon.data.entity.BestPayInfo;
import com.qztaxi.taxicommon.util.PayNotifier;

/**
 * 翼支付：后台线程调起支付，结果在主线程交给PayNotifier
 */
public class BestPayLauncher {

    public static void pay(final Activity activity, final BestPayInfo info) {
        // Bound to the main looper, so pay may be called from any thread and PayNotifier is always
        // called on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final String result = new PaymentTask(activity).pay("ORDERSEQ=" + info.getOrderSeq()
                        + "&ORDERAMOUNT=" + info.getOrderAmount() + "&SIGN=" + info.getSign());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only an exact match of this result string counts as success; any other
                        // value, including null, reports failure.
                        if ("支付成功".equals(result))
                            PayNotifier.getInstance().notifySuccess();
                        else
                            PayNotifier.getInstance().notifyFail();
                    }
                });
            }
        }.start();
    }
}
