/*
 * Drives HomeAty against the test server through one ActivityController per test, held in c and
 * torn down by close. The helpers plant a GPS fix, count map overlays by reflection, feed picker
 * results back through receiveResult, read the countdown, and look up order status on the server.
 * Time moves through the inherited idle helper, and settle adds a real sleep so replies from other
 * threads can land. Orders are advanced from outside with driver steps such as accept, arrive,
 * start and end.
 */
package xg.taxi.passenger.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qianxx.base.utils.UserUtil;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.util.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import xg.taxi.passenger.AppTestBase;
import xg.taxi.passenger.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: map, cars, order form, call and wait, resume with an order, push, version check. App clocks follow the looper so waits and pauses can pass. */
@Config(instrumentedPackages = {"xg.taxi.passenger.module.home", "xg.taxi.passenger.view.widget"})
public class HomeTest extends AppTestBase {
    // Set by home. A test that calls home twice must call close in between, so the first
    // controller is torn down before it is replaced.
    ActivityController<HomeAty> c;

    // Permissions and the fix are put in place before the build, so locating during setup already
    // sees them. A null intent opens the screen plainly, while a push intent carries extras.
    HomeAty home(Intent i) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fix(24.8801, 118.6752);
        c = Robolectric.buildActivity(HomeAty.class, i).setup();
        return c.get();
    }

    /** Lets the requests in flight be delivered: the shared queue holds later ones to the same URL until then. */
    @After
    public void close() throws InterruptedException {
        // Tearing down first and then settling lets replies still in flight arrive before the next
        // test starts.
        c.pause().stop().destroy();
        settle();
    }

    // Only replaces the last known fix; the app sees it the next time it reads location, as when
    // the locate button is tapped.
    static void fix(double lat, double lng) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setLastKnownLocation("gps", l);
    }

    // Reads BaiduMap's private overlays list, which counts every overlay. Four cars give 5, so one
    // overlay besides the cars stays on the map.
    static int markers(HomeAty a) throws Exception {
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        return ((List<?>) f.get(a.mapView.getMap())).size();
    }

    /** The turn that drawing a frame t ms from now would apply. */
    static String turn(Animation radar, long t) {
        Transformation tr = new Transformation();
        radar.getTransformation(AnimationUtils.currentAnimationTimeMillis() + t, tr);
        float[] v = new float[9];
        tr.getMatrix().getValues(v);
        return Arrays.toString(v);
    }

    // Pops the next started intent, so each start is seen only once. The extras are added to the
    // text so class names and order ids can both be searched in it.
    static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? "" : i + "" + i.getExtras();
    }

    // Returns title|message of the latest alert dialog, or an empty string when none has been
    // shown.
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    /** Draws the screen as the system would each frame, so view animations run. */
    static void frames(Activity a) {
        // 40 frames at 20 ms each move the looper 800 ms, enough for the drawer slide to finish.
        for (int k = 0; k < 40; k++) {
            a.getWindow().getDecorView().draw(new Canvas());
            idle(20);
        }
    }

    // The real 300 ms sleep lets network threads post their results, and idle(1) then runs what
    // they posted.
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        idle(1);
    }

    // Uses the same PARAMS key and AddressInfo type that the address picker returns.
    static Intent addr(String name, double lat, double lng) {
        AddressInfo i = new AddressInfo();
        i.setAddress(name);
        i.setLat(lat);
        i.setLng(lng);
        return new Intent().putExtra("PARAMS", i);
    }

    /** Taps a form field and hands its picker's result back as the system would. */
    static void pick(HomeAty a, int id, Intent data) {
        a.homeFragment.orderView.findViewById(id).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        shadowOf(a).getNextStartedActivity();
        idle(500);
    }

    static View sure(HomeAty a) {
        return a.homeFragment.orderView.findViewById(R.id.tvSure);
    }

    // The start address is the located map centre, so only the end is picked. The id is read once
    // the overlay is waving, that is, once the order exists.
    static String call(HomeAty a) {
        a.findViewById(R.id.tvCallNow).performClick();
        pick(a, R.id.tvEnd, addr("开元寺", 24.9158, 118.5817));
        sure(a).performClick();
        waitFor(() -> a.overlayFragment.isWaving());
        return a.overlayFragment.orderId;
    }

    // Parses the countdown as m:ss with a single-digit minute; for example, 4:58 gives 4 * 60 + 58
    // = 298. A two-digit minute would be misread.
    static int sec(OverlayFrg o) {
        String t = texts(o.countdownView);
        return Integer.parseInt(t.substring(0, 1)) * 60 + Integer.parseInt(t.substring(2, 4));
    }

    static int status(String id) {
        // In these tests an order reads 1 after creation and 8 after a cancel or a timeout.
        return server.order(id).get("status").getAsInt();
    }

    @Test
    public void homeLocatesShowsCentreAddressAndCarsAndDrawerOpensAndCloses() throws Exception {
        login("13800010003");
        HomeAty a = home(null);
        waitFor(() -> a.getDriverCount() == 4);
        assertEquals(24.8801, a.mapView.getMap().getMapStatus().target.latitude, 0);
        assertEquals("泉州市政府\n丰泽区东海街道行政中心\n附近有4辆车\n菜单\n", texts(a.overlayFragment.rootView));
        // Four car markers plus the one overlay that is not a car.
        assertEquals(5, markers(a));
        // Moving the fix and tapping locate recentres both the pin and the form's start on the new
        // place.
        fix(24.9147, 118.6352);
        a.findViewById(R.id.tvCallNow).performClick();
        a.homeFragment.orderView.findViewById(R.id.imgLocation).performClick();
        idle(100);
        assertTrue(texts(a.overlayFragment.rootView).startsWith("泉州火车站\n"));
        assertTrue(texts(a.homeFragment.orderView).startsWith("定位\n泉州火车站\n"));
        DrawerLayout d = a.findViewById(R.id.layDrawer);
        a.findViewById(R.id.tvMenu).performClick();
        frames(a);
        assertTrue(d.isDrawerOpen(Gravity.LEFT));
        // Back closes the open drawer first and does not finish the activity.
        a.onBackPressed();
        frames(a);
        assertFalse(d.isDrawerOpen(Gravity.LEFT));
        assertFalse(a.isFinishing());
    }

    @Test
    public void carsRefreshEveryFiveSecondsWhileResumedAndMarkersClearAfterLongPause() throws Exception {
        HomeAty a = home(null);
        waitFor(() -> a.getDriverCount() == 4);
        settle();
        // The car query follows the map centre, and this area has a single car.
        a.mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(24.96, 118.58)));
        waitFor(() -> a.getDriverCount() == 1);
        // The next query uses a.location and runs every 5 s: after 4.8 s the count is still 1, and
        // after 200 ms more it becomes 4.
        a.location = new LatLng(24.8801, 118.6752);
        idle(4800);
        settle();
        assertEquals(1, a.getDriverCount());
        idle(200);
        waitFor(() -> a.getDriverCount() == 4);
        a.location = new LatLng(24.96, 118.58);
        // No refresh runs while paused, so the count stays 4 for 10 s despite the new location.
        // After a short pause, resume keeps the markers and refreshes to 1.
        c.pause();
        idle(10000);
        settle();
        assertEquals(4, a.getDriverCount());
        c.resume();
        assertEquals(5, markers(a));
        waitFor(() -> a.getDriverCount() == 1);
        c.pause();
        // After 16 s paused, resume leaves only the non-car overlay, so the car markers have been
        // cleared.
        idle(16000);
        c.resume();
        assertEquals(1, markers(a));
    }

    @Test
    public void orderFormShowsEachPickedValueNeedsLoginAndBackClosesIt() throws Exception {
        HomeAty a = home(null);
        View form = a.homeFragment.orderView;
        a.findViewById(R.id.tvBook).performClick();
        assertTrue(texts(form).startsWith("定位\n泉州市政府\n"));
        // One hour ahead, so the chosen time counts as a valid booking.
        long t = System.currentTimeMillis() + 3600000;
        pick(a, R.id.tvStart, addr("泉州火车站", 24.9147, 118.6352));
        waitFor(() -> texts(a.overlayFragment.rootView).startsWith("泉州火车站\n")); // the pin keeps the picked start
        pick(a, R.id.tvEnd, addr("开元寺", 24.9158, 118.5817));
        pick(a, R.id.tvTime, new Intent().putExtra("PARAMS", t));
        pick(a, R.id.laySurcharge, new Intent().putExtra("PARAMS", 10));
        pick(a, R.id.layWords, new Intent().putExtra("PARAMS", "带了行李"));
        // The form lists the start, end, formatted time, surcharge and words, followed by the
        // booking button's label.
        assertEquals("定位\n泉州火车站\n开元寺\n" + TimeUtil.formatTime(t) + "\n10元\n带了行李\n预约叫车\n", texts(form));
        sure(a).performClick();
        // A logged-out user confirming is sent to login instead of an order being created.
        assertTrue(opened(a).contains("action.LOGIN"));
        a.onBackPressed();
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, a.homeFragment.layCall.getVisibility());
    }

    @Test
    public void submitNeedsBothAddressesAndATimeWhenBooking() {
        HomeAty a = home(null);
        a.findViewById(R.id.tvCallNow).performClick();
        // Calling now needs only the end address, while booking also needs a time. resetHome
        // clears the picked values, so booking is disabled again.
        assertFalse(sure(a).isEnabled());
        pick(a, R.id.tvEnd, addr("开元寺", 24.9158, 118.5817));
        assertTrue(sure(a).isEnabled());
        a.onBackPressed();
        a.findViewById(R.id.tvBook).performClick();
        assertFalse(sure(a).isEnabled());
        pick(a, R.id.tvTime, new Intent().putExtra("PARAMS", System.currentTimeMillis() + 3600000));
        assertTrue(sure(a).isEnabled());
        a.onBackPressed();
        a.resetHome();
        a.findViewById(R.id.tvBook).performClick();
        assertFalse(sure(a).isEnabled());
    }

    @Test
    public void callWavesUntilCancelledTimedOutOrAccepted() throws Exception {
        login("13800010006");
        HomeAty a = home(null);
        waitFor(() -> a.getDriverCount() == 4);
        OverlayFrg o = a.overlayFragment;
        String id = call(a);
        JsonObject s = server.order(id);
        assertEquals(1, status(id));
        assertEquals("泉州市政府", s.get("originAddr").getAsString());
        assertEquals("开元寺", s.get("destAddr").getAsString());
        // The countdown drops one second per looper second and starts above 280 s.
        int left = sec(o);
        idle(3000);
        assertEquals(left - 3, sec(o));
        assertTrue(left > 280);
        assertTrue(Integer.parseInt(o.tvCnt.getText().toString()) > 0);
        // The first sample starts the animation's clock, so the samples at 2 s and 3 s differ only
        // because the radar keeps turning.
        turn(o.imgRotate.getAnimation(), 1000);
        assertNotEquals(turn(o.imgRotate.getAnimation(), 2000), turn(o.imgRotate.getAnimation(), 3000));
        o.rootView.findViewById(R.id.tvCancel).performClick();
        // Item 0 of the cancel dialog confirms the cancel, and the server then marks the order 8.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> !o.isWaving());
        assertEquals(8, status(id));

        String id2 = call(a);
        // Idling 300000 ms, which is five minutes, times the call out, and the server marks that
        // order 8 as well.
        idle(300000);
        waitFor(() -> !o.isWaving());
        assertEquals(8, status(id2));

        String id3 = call(a);
        // After the driver accepts, the loop polls for up to about six looper seconds until waving
        // stops and the ongoing page is opened.
        driver("accept", "orderId=" + id3);
        for (int k = 0; k < 6 && o.isWaving(); k++) {
            idle(1000);
            settle();
        }
        assertTrue(opened(a).contains("PassengerOngoingFragment"));
        assertFalse(o.isWaving());
    }

    @Test
    public void resumeWithAnOrderOpensTheOngoingPage() throws Exception {
        String token = login("13800010007");
        HomeAty a = home(null);
        settle();
        assertEquals("", opened(a));
        // The order is created straight on the server with the user's token, so only resume can
        // find it. At every stage from created to ended, a pause and resume must open the ongoing
        // page.
        HttpURLConnection h = (HttpURLConnection) new URL(server.getUrl() + "/api/order/create").openConnection();
        h.setDoOutput(true);
        h.getOutputStream().write(("token=" + token + "&type=0&originAddr=A&originLat=24.88&originLng=118.67").getBytes());
        String id = JsonParser.parseString(new String(h.getInputStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
        for (String step : new String[]{"", "accept", "arrive", "start", "end"}) {
            if (!step.isEmpty()) driver(step, "orderId=" + id);
            c.pause();
            c.resume();
            // Peeking leaves the intent in place for opened to pop and inspect.
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertTrue(opened(a).contains("PassengerOngoingFragment"));
        }
    }

    static Intent push(String task, String orderId) {
        // Builds the JSON extra carrying the task and order id that the screen reads from a push.
        return new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"" + task + "\",\"orderId\":\"" + orderId + "\"}");
    }

    @Test
    public void pushExtrasOpenOrderDetailOrMessageCentreUnlessPushIsOff() {
        // Tasks 10 and 12 with an order id open that order's details, task 7 opens the message
        // centre, and task 10 without an id opens nothing. Once push is blocked, every push is
        // ignored.
        HomeAty a = home(push("10", "100001"));
        String s = opened(a);
        assertTrue(s.contains("OrderDetailAty") && s.contains("100001"));
        c.newIntent(push("12", "100002"));
        s = opened(a);
        assertTrue(s.contains("OrderDetailAty") && s.contains("100002"));
        c.newIntent(push("7", ""));
        assertTrue(opened(a).contains("MsgCenterFrg"));
        c.newIntent(push("10", ""));
        assertEquals("", opened(a));
        UserUtil.setPushBlocked(true);
        c.newIntent(push("7", ""));
        assertEquals("", opened(a));
    }

    @Test
    public void versionCheckAsksToUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        home(null);
        // Closing tears down the first screen so its check has finished. With the real version
        // code, no update prompt appears.
        close();
        assertFalse(dialog().startsWith("发现新版本"));
        Application app = RuntimeEnvironment.getApplication();
        // A version code of 0 makes the server's version count as newer, so the second launch
        // prompts for an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        HomeAty a = home(null);
        waitFor(() -> dialog().startsWith("发现新版本"));
        assertEquals("发现新版本|修复已知问题", dialog());
        // The positive button opens the server's download address for the package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("http://127.0.0.1/taxi-passenger.apk", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
