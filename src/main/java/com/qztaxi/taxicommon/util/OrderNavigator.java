/*
 * Static routes from order screens. A complaint opens the feedback page inside the shared host
 * activity with the order id as its argument, and a finished payment opens the order detail
 * screen.
 */
package com.qztaxi.taxicommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.qztaxi.taxicommon.module.feedback.FeedbackFrg;
import com.qztaxi.taxicommon.module.order.OrderDetailAty;
import com.qztaxi.taxicommon.view.CommonAty;

public class OrderNavigator {

    /**
     * 投诉: 针对该订单的意见反馈
     */
    public static void toComplain(Context context, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS", orderId);
        CommonAty.start(context, FeedbackFrg.class, bundle);
    }

    /**
     * 支付完成, 进入订单详情
     */
    public static void payFinished(Activity activity, String orderId, float amount) {
        // Only the order id is forwarded, and the detail screen loads everything else itself.
        OrderDetailAty.start(activity, orderId);
    }
}
