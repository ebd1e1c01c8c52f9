/*
 * Order actions shared by the order screens. handleOrderStatus resets home and then picks the next
 * page from the order's status. A cancel always goes through sendCancel, either after a reason
 * dialog or directly, and posts the order id and reason. The caller's ResultCallback runs only
 * when the server accepts the cancel; errors and network failures just toast and leave the screen
 * as it was. The activity is cast to FragmentActivity wherever fragments are looked up.
 */
package xg.taxi.passenger.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.qianxx.base.ResultCallback;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.request.RequestUtils;
import com.qianxx.base.utils.ToastUtil;
import com.qztaxi.taxicommon.data.entity.OrderInfo;
import com.qztaxi.taxicommon.module.order.OrderBaseFragment;
import com.qztaxi.taxicommon.view.CommonAty;

import java.util.Arrays;

import xg.taxi.passenger.R;
import xg.taxi.passenger.module.home.HomeView;
import xg.taxi.passenger.module.home.OverlayFrg;
import xg.taxi.passenger.module.ongoing.PassengerOngoingFragment;
import xg.taxi.passenger.module.ongoing.ReasonPicker;
import xg.taxi.passenger.module.pay.PayFragment;

public class OrderActionHelper {

    /**
     * 1-5 进入行程页面（叫车等待中的1保持等待），6 进入支付页面，否则首页复位
     */
    public static void handleOrderStatus(Activity activity, HomeView view, OrderInfo order) {
        // A null order becomes status 0, which only resets home, so the status 6 branch below
        // always has a non-null order.
        int status = order == null ? 0 : order.getIntStatus();
        Fragment overlay = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("OverlayFrg");
        // Status 1 while the overlay is waving returns before any reset, so the countdown keeps
        // running; if no fragment is tagged OverlayFrg, the instanceof fails and status 1 opens
        // the ongoing page instead.
        if (status == 1 && overlay instanceof OverlayFrg && ((OverlayFrg) overlay).isWaving())
            return;
        // Reset happens before any page is started, and also for statuses with no page, such as 0
        // or 7.
        view.resetHome();
        Bundle bundle = new Bundle();
        // For example, status 3 passes the whole order to the ongoing page, while status 6 passes
        // only the order price to the pay page.
        if (status >= 1 && status <= 5) {
            bundle.putSerializable("PARAMS", order);
            CommonAty.start(activity, PassengerOngoingFragment.class, bundle);
        } else if (status == 6) {
            bundle.putSerializable("PARAMS", order.getOrderPrice());
            CommonAty.start(activity, PayFragment.class, bundle);
        }
    }

    /**
     * 取消当前订单页面的订单
     */
    public static void cancelOrder(Activity activity, ResultCallback callback) {
        String orderId = null;
        // If several order fragments are attached, the last one in the list wins; with none, a
        // null order id is passed on.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderBaseFragment)
                orderId = ((OrderBaseFragment) f).orderPresenter.getOrderId();
        }
        cancelOrder(activity, orderId, callback);
    }

    /**
     * 选择取消原因（即确认）后取消订单
     */
    public static void cancelOrder(final Activity activity, final String orderId, final ResultCallback callback) {
        ReasonPicker picker = new ReasonPicker(activity);
        // The dialog rows follow the order of the reason_cancel string array.
        picker.setReasons(Arrays.asList(activity.getResources().getStringArray(R.array.reason_cancel)));
        picker.show(new ReasonPicker.OnReasonListener() {
            @Override
            public void onReason(String reason) {
                // Only a tapped reason sends the request; the dialog's negative button sends
                // nothing.
                sendCancel(activity, orderId, reason, callback);
            }
        });
    }

    /**
     * Skips the dialog, which OverlayFrg relies on to cancel with a fixed timeout reason.
     */
    public static void sendCancel(Activity activity, String orderId, String reason, final ResultCallback callback) {
        RequestUtils.request(RequestUtils.getQueue(activity), "CANCEL_ORDER", "https://203.0.113.10/api/order/cancel",
                RequestMethod.POST, RequestBean.class,
                new RequestParams.Builder().put("orderId", orderId).put("reason", reason).build(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(RequestBean response, RequestConfig config) {
                        // Always reports true; on error or failure the callback is never called,
                        // so callers only reset after the server accepts.
                        callback.onCallback(true);
                    }

                    @Override
                    public void onError(RequestBean response, RequestConfig config) {
                        ToastUtil.getInstance().show(response.getMessage());
                    }

                    @Override
                    public void onFailure(String tag, RequestConfig config) {
                        ToastUtil.getInstance().show("网络错误");
                    }
                }, new RequestConfig(false, true));
    }
}
