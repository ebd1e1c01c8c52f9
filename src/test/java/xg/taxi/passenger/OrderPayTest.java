/*
 * Checks the ongoing-order page, the pay page, coupon choice and the price rules. Orders are
 * created through the app's API with the stored token and moved along with driver(step).
 * fromHome() opens home, which routes to the page for the server's current order, and status() and
 * server.order read the server's record. The flow tests drive whole orders through those pages.
 * The rule tests bind OngoingHolder or PayView directly, or call SelectCouponFrg and
 * PassengerOngoingFragment callbacks, with Gson-built data.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qianxx.base.BaseFrg;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.entity.CouponData;
import com.qztaxi.taxicommon.data.entity.OrderInfo;
import com.qztaxi.taxicommon.data.entity.OrderPrice;
import com.qztaxi.taxicommon.module.feedback.FeedbackFrg;
import com.qztaxi.taxicommon.module.order.OrderDetailAty;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import xg.taxi.passenger.module.coupon.SelectCouponFrg;
import xg.taxi.passenger.module.home.HomeAty;
import xg.taxi.passenger.module.ongoing.OngoingHolder;
import xg.taxi.passenger.module.ongoing.PassengerOngoingFragment;
import xg.taxi.passenger.module.pay.PayFragment;
import xg.taxi.passenger.module.pay.PayView;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPayTest extends AppTestBase {
    /**
     * Shared Gson that builds the fixture orders, coupons and prices from short JSON strings.
     */
    private static final Gson GSON = new Gson();

    /** A request of the app's own API with the stored token; returns the reply's data. */
    private static JsonElement api(String path, String form) {
        // Appends the token from SpUtil, so login must run first; IOException becomes
        // AssertionError so callers need no throws clause. The data element is returned as it
        // stands, and may be null.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/api/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write((form + "&token=" + SpUtil.getInstance().getToken()).getBytes(UTF_8));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject().get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and creates an order with the params HomeFragment sends; returns its id. */
    private String order(String mobile) {
        login(mobile);
        // Departure is now; origin and destination carry coordinates and a surcharge of 5, which
        // later shows on the pay page.
        return api("order/create", "type=0&departTime=" + System.currentTimeMillis() + "&originAddr=A&originLat=24.8797"
                + "&originLng=118.6712&destAddr=B&destLat=24.8874&destLng=118.6201&surcharge=5&note=")
                .getAsJsonObject().get("orderId").getAsString();
    }

    /** An order driven to its end, with a fare of 30 (+5 surcharge) entered. */
    private String fare(String mobile) {
        String id = order(mobile);
        // Driver steps run in the order the server's state machine follows: accept, arrive, start,
        // end; only then can a price of 30 be saved.
        for (String a : new String[]{"accept", "arrive", "start", "end"}) driver(a, "orderId=" + id);
        api("order/savePrice", "orderId=" + id + "&price=30");
        return id;
    }

    /** Opens home, which routes the server's current order and opens its page. */
    private static Activity fromHome() {
        HomeAty home = start(HomeAty.class, null);
        // Home routes asynchronously, so it waits until home has started something before
        // returning that activity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home);
    }

    /**
     * Wraps the argument in a Bundle under key and passes it as the PARAMS extra of the hosted
     * fragment.
     */
    private static Activity open(Class<? extends Fragment> cls, String key, java.io.Serializable arg) {
        Bundle b = new Bundle();
        b.putSerializable(key, arg);
        return start(CommonAty.class, new Intent().putExtra("CLASS", cls.getName()).putExtra("PARAMS", b));
    }

    private static String screen(Activity a) {
        // Runs pending main-looper work first so the text read reflects the latest bind.
        idle(0);
        return texts(a.getWindow().getDecorView());
    }

    private static int status(String id) {
        return server.order(id).get("status").getAsInt();
    }

    private static boolean usable(String coupon) {
        // Searches only the first page of usable coupons.
        for (JsonElement c : api("passenger/getCouponUsingList", "nowPage=1").getAsJsonObject().getAsJsonArray("usingList")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(coupon)) return true;
        }
        return false;
    }

    @Test
    public void ongoingPageFollowsOrderFromWaitToFare() {
        String id = order("13800020001");
        Activity on = fromHome();
        assertTrue(fragment(on, R.id.frg_container) instanceof PassengerOngoingFragment);
        on.findViewById(R.id.imgPhone).performClick();
        // Before any accept, the order has no driver phone, so the phone button only shows a
        // toast.
        assertEquals("未获取到司机电话", toast());

        driver("accept", "orderId=" + id);
        // Gives the page's polling time to see the accept; the distance text appears once a route
        // has been worked out.
        idle(5000);
        waitFor(() -> screen(on).contains("公里，约"));
        String s = screen(on);
        assertTrue(s, s.contains("订单进行中\n取消订单") && s.contains("司机正在赶来") && s.contains("闽C·T1001") && s.contains("1320单"));

        driver("arrive", "orderId=" + id);
        idle(2000);
        waitFor(() -> screen(on).contains("司机已到达，请尽快上车"));
        assertTrue(screen(on).contains("已到达\n"));
        driver("start", "orderId=" + id);
        idle(2000);
        waitFor(() -> screen(on).contains("行程中\n投诉"));
        // During the trip the top-right button becomes complain, opening FeedbackFrg with the
        // order id.
        on.findViewById(R.id.tvTopRight).performClick();
        Activity complain = next(on);
        assertEquals(id, fragment(complain, R.id.frg_container).getArguments().getString("PARAMS"));
        assertTrue(fragment(complain, R.id.frg_container) instanceof FeedbackFrg);

        driver("end", "orderId=" + id);
        idle(5000);
        waitFor(() -> screen(on).contains("已到达目的地，请支付车费"));
        on.findViewById(R.id.tvPay).performClick();
        assertTrue(screen(on).contains("支付\n"));
        // An empty amount and then "0" are both rejected with the same toast; the reset between
        // them shows the second was raised anew.
        on.findViewById(R.id.tvPayNext).performClick();
        assertEquals("金额不能为0", toast());
        EditText input = on.findViewById(R.id.edInput);
        ShadowToast.reset();
        input.setText("0");
        on.findViewById(R.id.tvPayNext).performClick();
        assertEquals("金额不能为0", toast());
        input.setText("30");
        on.findViewById(R.id.tvPayNext).performClick();
        waitFor(on::isFinishing);
        // Paying the entered 30 leaves the server order at status 6 with price 30.
        assertEquals(6, status(id));
        assertEquals(30, server.order(id).get("price").getAsInt());

        String id2 = order("13800020002");
        driver("accept", "orderId=" + id2);
        Activity on2 = fromHome();
        // The route summary is there straight after opening, from the first bind, before any poll.
        assertTrue(screen(on2).contains("公里，约")); // the first bind's route, before any poll
        on2.findViewById(R.id.tvTopRight).performClick();
        // Item 1 of the top-right dialog cancels; the server marks the order status 8 and the page
        // closes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> status(id2) == 8);
        waitFor(on2::isFinishing);

        String id3 = order("13800020003");
        driver("accept", "orderId=" + id3);
        Activity on3 = fromHome();
        driver("cancel", "orderId=" + id3);
        idle(2000);
        waitFor(() -> "司机取消了订单".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Button -1 is the dialog's positive button, which acknowledges the driver's cancellation
        // and closes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        waitFor(on3::isFinishing);
    }

    @Test
    public void payPageShowsServerPriceAndPaysByCouponOrCash() {
        String id = fare("13800020011");
        Activity pay = fromHome();
        assertTrue(fragment(pay, R.id.frg_container) instanceof PayFragment);
        String s = screen(pay);
        // Fare 30 plus surcharge 5 is fully covered by a 35 coupon, so 0.0 is due and only the
        // confirm button shows.
        assertTrue(s, s.contains("车费\n30.0元\n附加费\n5.0元\n优惠券\n35.0元\n实付（元）\n0.0\n确认支付"));
        pay.findViewById(R.id.header_right).performClick();
        assertTrue(fragment(next(pay), R.id.frg_container) instanceof FeedbackFrg);
        // Closing the pay page does not pay; home routes back to it, and paying then sets status 7
        // and opens the order detail.
        pay.findViewById(R.id.header_left).performClick();
        assertTrue(pay.isFinishing());
        Activity again = fromHome();
        again.findViewById(R.id.tvPay).performClick();
        waitFor(again::isFinishing);
        assertEquals(7, status(id));
        assertEquals(OrderDetailAty.class, next(again).getClass());

        // A second order for the same mobile gets a 10 coupon, so 35 − 10 leaves 25 to pay and the
        // payment choices appear.
        String id2 = fare("13800020011");
        Activity p2 = fromHome();
        assertTrue(screen(p2).contains("优惠券\n10.0元\n实付（元）\n25.0\n微信支付\n支付宝支付\n现金支付"));
        p2.findViewById(R.id.tvPay).performClick();
        // The default method needs WeChat, which is not installed here, so paying only raises a
        // toast.
        assertEquals("未安装微信", toast());
        String coupon = server.order(id2).getAsJsonObject("orderPrice").get("couponId").getAsString();
        BaseFrg frg = (BaseFrg) fragment(p2, R.id.frg_container);
        // Each of the other two methods fails; the check after each proves the failure left the
        // coupon usable.
        for (int way : new int[]{R.id.tvAlipay, R.id.layYizhifu}) {
            ShadowToast.reset();
            p2.findViewById(way).performClick();
            p2.findViewById(R.id.tvPay).performClick();
            waitFor(() -> "支付失败".equals(toast()) && !frg.isRequesting());
            assertTrue(usable(coupon));
        }
        // Cash succeeds, setting status 7 and opening the order detail.
        p2.findViewById(R.id.tvCash).performClick();
        p2.findViewById(R.id.tvPay).performClick();
        waitFor(p2::isFinishing);
        assertEquals(7, status(id2));
        assertEquals(OrderDetailAty.class, next(p2).getClass());
    }

    @Test
    public void couponChosenOnPayPageGoesBackToIt() {
        String id = fare("13800020021");
        Activity pay = fromHome();
        // Pairs of row text to tap and pay-page text expected after: no coupon leaves 35 to pay;
        // the 80% coupon takes 7 off 35, leaving 28.
        String[] picks = {"不使用优惠券", "优惠券\n不使用\n实付（元）\n35.0\n", "8折券", "优惠券\n7.0元\n实付（元）\n28.0\n"};
        for (int p = 0; p < picks.length; p += 2) {
            pay.findViewById(R.id.laySelectCoupon).performClick();
            ShadowActivity.IntentForResult req = shadowOf(pay).getNextStartedActivityForResult();
            // The pay page asks for a coupon with request code 112 and gets the choice back
            // through its result.
            assertEquals(112, req.requestCode);
            Activity sel = start(CommonAty.class, req.intent);
            waitFor(() -> screen(sel).contains("9折券"));
            String s = screen(sel);
            // Six pieces when split on the expiry label means five coupons with expiry dates, and
            // the list ends with the no-coupon row.
            assertTrue(s, s.contains("满20减10\n满20元可用") && s.split("有效期至").length == 6 && s.endsWith("不使用优惠券\n"));
            RecyclerView list = sel.findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i), btn = item.findViewById(R.id.item_coupon_btn);
                // Taps the row's own button when it has one, otherwise the row itself.
                if (texts(item).contains(picks[p])) (btn == null ? item : btn).performClick();
            }
            assertTrue(sel.isFinishing());
            // Feeds the picker's result intent back to the pay page, as the framework would on
            // return.
            shadowOf(pay).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
            assertTrue(screen(pay).contains(picks[p + 1]));
        }
        pay.findViewById(R.id.tvCash).performClick();
        pay.findViewById(R.id.tvPay).performClick();
        waitFor(pay::isFinishing);
        // The last choice, the 80% coupon, is what the server records: 7.0 off.
        assertEquals(7.0, server.order(id).getAsJsonObject("orderPrice").get("money").getAsDouble(), 0);
    }

    @Test
    public void couponRulesNeedThresholdAndCapDiscount() {
        // The picker gets a fare of 15.0, which the rules below are measured against.
        Activity a = open(SelectCouponFrg.class, "PARAMS", 15.0);
        SelectCouponFrg f = (SelectCouponFrg) fragment(a, R.id.frg_container);
        // A threshold of 20 above the fare of 15 is refused with a toast and sets no result.
        f.onCouponClick(GSON.fromJson("{id:2,type:'0',money:'10',astrict:'20'}", CouponData.class));
        assertEquals("总金额不满20.0元，不能使用该优惠券", toast());
        assertNull(shadowOf(a).getResultIntent());
        // Type 0 takes money off when the fare reaches astrict: 5 with no threshold, and 3 at
        // exactly 15, so the threshold is inclusive. Type 1 takes fare × (10 − money)/10 capped at
        // astrict: 15 × 0.2 = 3, under a cap of 10 stays 3, and a cap of 2 gives 2.
        String[] cases = {"{id:1,type:'0',money:'5',astrict:'0'}", "5.0", "{id:3,type:'0',money:'3',astrict:'15'}", "3.0",
                "{id:4,type:'1',money:'8',astrict:'10'}", "3.0", "{id:5,type:'1',money:'8',astrict:'2'}", "2.0"};
        for (int i = 0; i < cases.length; i += 2) {
            CouponData c = GSON.fromJson(cases[i], CouponData.class);
            f.onCouponClick(c);
            // The result carries the coupon id as CONFIG and the discount as PARAMS.
            assertEquals(c.getId(), shadowOf(a).getResultIntent().getIntExtra("CONFIG", 0));
            assertEquals(cases[i + 1], "" + shadowOf(a).getResultIntent().getDoubleExtra("PARAMS", -1));
        }
    }

    @Test
    public void paySumIsFareLessCouponNeverBelowZero() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.lay_order_pay_select, null);
        PayView view = new PayView(root);
        // Cases pair price JSON with expected text. 12.35 is shown to one decimal as 12.4. A
        // coupon of 30 against 25 leaves 0.0, not a negative sum, and hides the payment methods.
        // notUseCoupon shows the unused label and the cashback line.
        String[] cases = {"{price:12.35,surcharge:0,money:0}", "车费 12.4元 附加费 0.0元 实付（元） 12.4 微信支付 支付宝支付 现金支付 确认支付 ",
                "{price:20,surcharge:5,money:30}", "车费 20.0元 附加费 5.0元 优惠券 30.0元 实付（元） 0.0 确认支付 ",
                "{price:20,surcharge:5,money:0,notUseCoupon:true,newCashBack:'返现2元'}",
                "车费 20.0元 附加费 5.0元 优惠券 不使用 实付（元） 25.0 返现2元 微信支付 支付宝支付 现金支付 确认支付 "};
        for (int i = 0; i < cases.length; i += 2) {
            view.bindPrice(GSON.fromJson(cases[i], OrderPrice.class));
            String s = texts(root).replace('\n', ' ');
            // Compares from the fare label onward, ignoring any text above it.
            assertEquals(cases[i + 1], s.substring(s.indexOf("车费")));
        }
    }

    /**
     * Joins the texts of the top bar, notice, buttons and map in a fixed order, with "车牌" added
     * when the plate notice is visible.
     */
    private static String row(View root) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.imgTopLeft, R.id.tvTitle, R.id.tvTopRight, R.id.tvNotice, R.id.tvPay, R.id.tvBack, R.id.layMap}) {
            s.append(texts(root.findViewById(id)).replace('\n', ' '));
        }
        return s + (root.findViewById(R.id.tvNoticeCarnum).getVisibility() == View.VISIBLE ? "车牌" : "");
    }

    @Test
    public void ongoingTitleNoticeAndButtonsPerStatus() {
        // A driver position is appended to the cases where the car plate should show.
        String car = ",driver:{lat:24.88,lng:118.67}";
        // Status 1 waits, 2 is accepted, 3 arrived, 4 in trip and 5 at the destination. For a
        // booking (type 1), countdown ms are shown as time left: 5400000 is 1.5 hours and 1800000
        // is 30 minutes.
        String[] cases = {"{status:1}", "订单进行中 取消订单 祝您旅途愉快 ",
                "{status:2}", "订单进行中 取消订单 司机正在赶来，请耐心等待 车牌",
                "{status:2,type:'1',countdown:5400000" + car + "}", "订单进行中 取消订单 司机将按预约时间来接您 返回首页 离预约时间1.5小时 车牌",
                "{status:2,type:'1',countdown:1800000" + car + "}", "订单进行中 取消订单 司机将按预约时间来接您 返回首页 离预约时间30分钟 车牌",
                "{status:3" + car + "}", "订单进行中 取消订单 司机已到达，请尽快上车 已到达 车牌",
                "{status:4}", "行程中 投诉 行程进行中，请系好安全带 支付 ",
                "{status:5}", "已到达目的地 投诉 已到达目的地，请支付车费 支付 "};
        OngoingHolder h = null;
        View root = null;
        for (int i = 0; i < cases.length; i += 2) {
            // Inflates a fresh layout for every case so visibility from an earlier bind cannot
            // carry over.
            root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.frg_passenger_ongoing, null);
            h = new OngoingHolder(root);
            h.bindOrder(GSON.fromJson(cases[i], OrderInfo.class), true);
            assertEquals(cases[i + 1], row(root));
        }
        // After pay mode is entered, a status-5 bind shows back, pay and complain in the bar
        // instead of the ongoing controls.
        h.enterPayMode();
        h.bindOrder(GSON.fromJson("{status:5}", OrderInfo.class), false);
        assertEquals("返回 支付 投诉 祝您旅途愉快 ", row(root));

        // A real order still waiting at status 1, cancelled through item 1 of the top-right
        // dialog, becomes status 8.
        String id = order("13800020004"); // still waiting (1): 取消订单 cancels
        Activity on = fromHome();
        on.findViewById(R.id.tvTopRight).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> status(id) == 8);
        waitFor(on::isFinishing);
    }

    @Test
    public void routeSummaryRoundsDistanceAndTime() {
        Activity a = open(PassengerOngoingFragment.class, "PARAMS", GSON.fromJson(
                "{orderId:'0',status:2,originLat:24.88,originLng:118.67,driver:{lat:24.89,lng:118.67}}", OrderInfo.class));
        PassengerOngoingFragment f = (PassengerOngoingFragment) fragment(a, R.id.frg_container);
        // Latitude offsets, about 111 m per 0.001°: 0.0041 is about 456 m and the expected text
        // shows 0.5 km. Whole kilometres drop the decimal, and minutes are near two per kilometre
        // with at least one.
        double[] d = {0.0004, 0.0041, 0.009, 0.0112, 0.0135, 0.027};
        String[] want = {"0.1公里，约1分钟", "0.5公里，约1分钟", "1公里，约2分钟", "1.2公里，约2分钟", "1.5公里，约3分钟", "3公里，约6分钟"};
        for (int i = 0; i < d.length; i++) {
            // Calls the route callback directly, skipping the map, and checks the summary line it
            // writes.
            f.onRequestRoute(new LatLng(24.88, 118.67), new LatLng(24.88 + d[i], 118.67));
            assertTrue(screen(a), screen(a).contains("\n" + want[i] + "\n"));
        }
    }
}
