/*
 * Turns PayNotifier messages into actions on the PayFragment it was built with: success closes the
 * order, and failure releases the selected coupon.
 */
package xg.taxi.passenger.module.pay;

import android.os.Handler;
import android.os.Message;

import com.qztaxi.taxicommon.util.OrderNavigator;

class PayHandler extends Handler {

    final PayFragment fragment;

    PayHandler(PayFragment fragment) {
        this.fragment = fragment;
    }

    // 57: 支付成功, 56: 支付失败
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 57) {
            // 支付成功
            fragment.toast("支付成功");
            // Success closes the order with amount 0.0F, the same as the fragment's cash and
            // coupon completion paths.
            OrderNavigator.payFinished(fragment.activity, fragment.orderPrice.getOrderId(), 0.0F);
            fragment.finishActivity();

        } else if (msg.what == 56) {
            // 支付失败
            fragment.toast("支付失败");
            fragment.cancelCoupon();
        }
    }
}
