/*
 * Order payment screen. It reads the OrderPrice from the "PARAMS" argument, lets PayView show the
 * amounts and four payment choices, and tracks the chosen method in payType. Choosing a coupon
 * opens SelectCouponFrg with request code 112, and the price is rebound when it returns. submitPay
 * sends either a coupon-only payment or the method-specific request, and onSuccess hands the reply
 * to the matching payment launcher or closes the order directly. Later payment results reach
 * PayHandler through PayNotifier, which is registered in onCreateView and unregistered in
 * onDestroyView.
 */
package xg.taxi.passenger.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.utils.LogUtil;
import com.qztaxi.taxicommon.data.bean.AlipayInfo;
import com.qztaxi.taxicommon.data.bean.BestPayBean;
import com.qztaxi.taxicommon.data.bean.WxpayBean;
import com.qztaxi.taxicommon.data.entity.BestPayInfo;
import com.qztaxi.taxicommon.data.entity.OrderPrice;
import com.qztaxi.taxicommon.data.entity.WxpayInfo;
import com.qztaxi.taxicommon.module.alipay.AlipayHelper;
import com.qztaxi.taxicommon.util.OrderNavigator;
import com.qztaxi.taxicommon.util.PayNotifier;
import com.qztaxi.taxicommon.view.CommonAty;
import com.qztaxi.taxicommon.view.HeaderView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import xg.taxi.passenger.R;
import xg.taxi.passenger.bestpay.BestPayLauncher;
import xg.taxi.passenger.module.coupon.SelectCouponFrg;
import xg.taxi.passenger.wxpay.WxPayLauncher;

public class PayFragment extends BaseFrg implements HeaderView.OnHeaderClickListener {

    PayView payView;
    OrderPrice orderPrice;

    // 0-现金支付、1-支付宝支付、2-微信支付、3-易支付
    String payType;

    private IWXAPI wxApi;

    /**
     * Receives payment success and failure messages while registered with PayNotifier.
     */
    private Handler handler = new PayHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_order_pay_select, null);
        orderPrice = (OrderPrice) getArguments().getSerializable("PARAMS");
        initViews();
        PayNotifier.getInstance().register(handler);
        // submitPay uses wxApi to check that WeChat is installed before requesting a WeChat order.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PayNotifier.getInstance().unregister(handler);
    }


    private void initViews() {
        payView = new PayView(rootView);
        payView.setClickListener(this);
        payView.headerView.setListener(this);

        // WeChat is the default method, and the view's selection is synced to it on the next line.
        payType = "2";

        payView.selectPayType(payType);

        // bindPrice also sets orderPrice.isAllPayByCoupon, which submitPay relies on.
        payView.bindPrice(orderPrice);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while a request is running, so neither the method nor the coupon can
        // change under a pending payment.
        if (isRequesting()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvWechat:
                //使用微信支付
                payType = "2";
                payView.selectView(v);
                break;
            case R.id.layYizhifu:
                payType = "3";
                payView.selectYizhifu();
                //易支付
                break;
            case R.id.tvAlipay:
                //支付宝支付
                payType = "1";
                payView.selectView(v);
                break;
            case R.id.tvCash:
                //现金支付
                payType = "0";
                payView.selectView(v);

                break;

            case R.id.laySelectCoupon:
                Bundle bundle = new Bundle();
                // SelectCouponFrg checks coupon thresholds and discounts against this fare.
                bundle.putDouble("PARAMS", orderPrice.getFare());
                // 112: 选择优惠券的请求码
                CommonAty.startForResult(activity, SelectCouponFrg.class, bundle, 112);
                break;

            case R.id.tvPay:
                submitPay();
                break;

        }
    }


    @Override
    public void onLeftClick() {
        finishActivity();
    }

    @Override
    public void onRightClick() {
        OrderNavigator.toComplain(getContext(), orderPrice.getOrderId());
    }


    private void submitPay() {

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderPrice.getOrderId());

        // 是否使用了优惠券，并且使用了全部金额抵扣
        Integer couponId = orderPrice.getCouponId();
        // A null or 0 id means no coupon, so couponId is sent only for a real selection. When the
        // coupon covers everything, type "4" goes to the coupon endpoint and payType is never
        // consulted.
        if (couponId != null && couponId != 0) {
            params.put("couponId", "" + couponId);
            if (orderPrice.isAllPayByCoupon) {
                params.put("type", "4");
                //type 支付类型：0-线下现金支付、1-支付宝支付、2-微信支付、3-易支付、4-优惠券支付
                request("PAY_COUPON", "https://203.0.113.10/api/pay/coupon", RequestMethod.POST, RequestBean.class, params, true);
                return;
            }
        }

        switch (payType) {
            case "2":
                //微信支付
                if (wxApi.isWXAppInstalled()) {
                    // The WeChat order request carries the device's Wi-Fi address as
                    // spbillCreateIp.
                    String ipAddress = getIpAddress();
                    params.put("spbillCreateIp", ipAddress);
                    request("PAY_WEIXIN", "https://203.0.113.10/api/pay/wx/tradeUrl", RequestMethod.POST, WxpayBean.class, params, true);

                } else {
                    toast("未安装微信");
                }
                break;
            case "3":
                //易支付
                request("PAY_YIZHIFU", "https://203.0.113.10/api/pay/bestpay/tradeUrl", RequestMethod.POST, BestPayBean.class, params, true);
                break;
            case "1":
                //支付宝支付
                request("PAY_ALIPAY", "https://203.0.113.10/api/pay/alipay/tradeUrl", RequestMethod.POST, AlipayInfo.class, params, true);
                break;
            case "0":
                //现金支付
                params.put("type", "0");
                // Cash also goes to the coupon endpoint, marked by type "0", and still carries
                // couponId when one was chosen.
                request("PAY_OFFLINE", "https://203.0.113.10/api/pay/coupon", RequestMethod.POST, RequestBean.class, params, true);

                break;
            default:
                // Any other payType is only logged, and nothing is sent.
                LogUtil.e("PayFrg --- 支付类型异常");
        }
    }


    private String getIpAddress() {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = "";

        if (ipAddress == 0) {
            ip = "127.0.0.1";
        } else {
            ip = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    (ipAddress >> 24 & 0xFF);
        }

        return ip;
    }


    /**
     * PayHandler calls this after a failed payment. The release request is sent only when a coupon
     * is selected and runs without loading or error UI.
     */
    final void cancelCoupon() {
        if (orderPrice.hasSelectCoupon()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("couponId", String.valueOf(orderPrice.getCouponId()));
            RequestConfig options = new RequestConfig().setShowLoading(false).setShowError(false);
            request("RELEASECOUPON", "https://203.0.113.10/api/passenger/cancelCoupon", RequestMethod.POST, RequestBean.class, params, options);
        }
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig options) {
        super.onSuccess(response, options);

        // Online methods only launch the payment app here; their outcome arrives later through
        // PayHandler or onActivityResult.
        if ("PAY_YIZHIFU".equals(response.getRequestTag())) {
            BestPayInfo info = ((BestPayBean) response).getData();
            BestPayLauncher.pay(activity, info);
        } else if ("PAY_WEIXIN".equals(response.getRequestTag())) {
            WxpayInfo info = ((WxpayBean) response).getData();
            WxPayLauncher.getInstance(activity).pay(info);
        } else if ("PAY_ALIPAY".equals(response.getRequestTag())) {
            String info = ((AlipayInfo) response).getData();
            AlipayHelper.getInstance(activity).pay(info);
        } else if ("PAY_OFFLINE".equals(response.getRequestTag())) {
            // Cash and coupon payments are complete once the server accepts them, so the order is
            // closed immediately with amount 0.0F.
            toast(response.getMessage());
            OrderNavigator.payFinished(activity, orderPrice.getOrderId(), 0.0F);
            finishActivity();
        } else if ("PAY_COUPON".equals(response.getRequestTag())) {
            toast(response.getMessage());
            OrderNavigator.payFinished(activity, orderPrice.getOrderId(), 0.0F);
            finishActivity();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                //选择了优惠券
                double value = 0;
                // Id 0 is SelectCouponFrg's "do not use" result. The deduction becomes 0, and
                // notUseCoupon makes PayView show that choice instead of hiding the coupon row.
                int couponId = data.getIntExtra("CONFIG", 0);
                if (couponId == 0) {
                    value = 0;
                    orderPrice.notUseCoupon = true;
                } else {
                    value = data.getDoubleExtra("PARAMS", 0);
                    orderPrice.notUseCoupon = false;
                }
                orderPrice.setCouponId(couponId);
                orderPrice.setMoney(value);
                // Rebinding recomputes the remaining amount and isAllPayByCoupon for the new
                // coupon.
                payView.bindPrice(orderPrice);
            }
        } else if (data != null) {
            // Other results with data are checked for a "result" text. Only the success text is
            // reported to PayNotifier, the same notifier the handler listens on, and any exception
            // here is swallowed.
            try {
                String txtStatus = data.getStringExtra("result");
                LogUtil.e("resMsg = " + txtStatus);
                if ("支付成功".equals(txtStatus)) {
                    PayNotifier.getInstance().notifySuccess();
                }
            } catch (Exception ignored) {
            }
        }
    }

}
