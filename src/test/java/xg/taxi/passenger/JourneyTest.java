/*
 * Checks the passenger's journey list and order detail pages against the test server. Orders are
 * created, cancelled and priced through the app's own HTTP API, using the token that login
 * returns, so the screens read real server state. The list test creates eleven cancelled orders.
 * It expects ten on the first load, the eleventh after scrolling to the end, and the newest one
 * first. The detail test moves one order through the driver steps and a saved price, then opens
 * its page.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.qianxx.base.BaseAty;
import com.qztaxi.taxicommon.module.journey.JourneyFrg;
import com.qztaxi.taxicommon.module.order.OrderDetailAty;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JourneyTest extends AppTestBase {
    /**
     * Plain host activity used only as the caller for CommonAty.start and OrderDetailAty.start;
     * next(host) then returns the activity it started.
     */
    private final Activity host = Robolectric.buildActivity(BaseAty.class).setup().get();
    /**
     * Set by each test from login before any api call, because api puts it at the front of every
     * form body.
     */
    private String token;

    // the passenger's own request, as the app sends it
    private String api(String path, String form) throws Exception {
        // POSTs the form and reads data.orderId from the reply, so every call made through it,
        // including cancel and savePrice, needs a reply that carries data.orderId or the chained
        // getters throw.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("token=" + token + "&" + form).getBytes(UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
    }

    private String order(String from) throws Exception {
        return api("order/create", "type=0&surcharge=5&originAddr=" + from + "&destAddr=泉州火车站");
    }

    @Test
    public void journeyPagesOrdersAndOpensTheTappedOne() throws Exception {
        token = login("13800040190");
        String id = "";
        // Creates and cancels eleven orders; id keeps the last one created, the order with start
        // 11, which the later tap expects at the top of the list.
        for (int i = 1; i <= 11; i++) api("order/cancel", "orderId=" + (id = order("起点" + i)));
        CommonAty.start(host, JourneyFrg.class);
        Activity a = next(host);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The first page holds ten orders, so the eleventh can only come from the next page, which
        // the scroll below requests.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle(100);
        assertTrue(texts(list).contains("已取消\n起点11 → 泉州火车站\n"));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Scrolls back to the top so child 0 is the newest order again before it is tapped.
        list.scrollBy(0, -100000);
        idle(100);
        list.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailAty.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("PARAMS"));
    }

    @Test
    public void orderDetailShowsTheServersOrder() throws Exception {
        token = login("13800040200");
        String id = order("泉州汽车站");
        for (String step : new String[]{"accept", "arrive", "start", "end"}) driver(step, "orderId=" + id);
        // A fare of 30 plus the order's surcharge of 5 gives the 35.0 checked on the detail page.
        api("order/savePrice", "price=30&orderId=" + id);
        OrderDetailAty.start(host, id);
        Activity a = next(host);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("订单状态\n待支付\n"));
        assertTrue(texts(a.getWindow().getDecorView()).contains(
                "上车地点\n泉州汽车站\n目的地\n泉州火车站\n车费\n35.0元\n司机\n张师傅 闽C·T1005\n"));
    }
}
