/*
 * Builds a pay request from server-supplied prepay fields and sends it to the WeChat app. Only a
 * send that returns false is reported here, as a failure through PayNotifier.
 */
package xg.taxi.passenger.wxpay;

import android.app.Activity;

import com.qztaxi.taxicommon.data.entity.WxpayInfo;
import com.qztaxi.taxicommon.util.PayNotifier;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：注册应用并发送支付请求，发送失败时通知支付失败
 */
public class WxPayLauncher {
    private final IWXAPI api;

    private WxPayLauncher(Activity activity) {
        // The app id is null here and is registered later in pay from the pay info.
        api = WXAPIFactory.createWXAPI(activity, null);
    }

    /**
     * Creates a new instance on every call, each with its own API handle, so nothing is shared
     * between calls.
     */
    public static WxPayLauncher getInstance(Activity activity) {
        return new WxPayLauncher(activity);
    }

    public void pay(WxpayInfo info) {
        // The app id is registered again on every pay call, before the request is sent.
        api.registerApp(info.getAppid());
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getPackageValue();
        req.sign = info.getSign();
        if (!api.sendReq(req))
            PayNotifier.getInstance().notifyFail();
    }
}
