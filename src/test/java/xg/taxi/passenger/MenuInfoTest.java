/*
 * Checks the home drawer, the my-info page, logout and call setting. passenger() logs in and
 * stores the passenger the way the login page does. open() starts CommonAty hosting a named
 * fragment. click() waits 600 ms after each tap. opened() renders the next started intent as
 * class:fragment, or as its action when it is implicit, so it can be compared with page(). The
 * drawer test covers logged-out routing, header and banner layout, each menu item's page and the
 * drawer closing, share with and without a passenger, and the shop toast.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.entity.Passenger;
import com.qztaxi.taxicommon.module.aboutus.AboutUsFrg;
import com.qztaxi.taxicommon.module.feedback.FeedbackFrg;
import com.qztaxi.taxicommon.module.help.HelpFrg;
import com.qztaxi.taxicommon.module.journey.JourneyFrg;
import com.qztaxi.taxicommon.module.lost.LostFrg;
import com.qztaxi.taxicommon.utils.config.ConfigManager;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.URL;

import xg.taxi.passenger.manager.PassengerManager;
import xg.taxi.passenger.module.coupon.MyCouponFrg;
import xg.taxi.passenger.module.home.HomeAty;
import xg.taxi.passenger.module.myinfo.CallSettingFrg;
import xg.taxi.passenger.module.myinfo.MyInfoFrg;
import xg.taxi.passenger.module.setting.SettingFrg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MenuInfoTest extends AppTestBase {
    /**
     * Activity under test, set by the drawer test or by open(); click and opened read from it.
     */
    private Activity a;

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(600);
    }

    private String opened() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents become "component:CLASS extra" to match page(); an intent with no
        // component, such as the login action or the share chooser, yields its action instead.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName() + ":" + i.getStringExtra("CLASS");
    }

    /** Lets the drawer slide as drawing frames would (the host draws nothing). */
    private void frames() {
        for (int k = 0; k < 40; k++) {
            idle(20);
            a.findViewById(R.id.layDrawer).computeScroll();
        }
    }

    private static String page(Class<?> frg) {
        return CommonAty.class.getName() + ":" + frg.getName();
    }

    /** Logs in and stores the passenger as the login page does. */
    private void passenger(String mobile) {
        String token = login(mobile);
        // Builds the passenger JSON with an empty nickname and picture. The mask keeps characters
        // 0–2 and 7 onward, so 13800030010 becomes 138****0010.
        PassengerManager.getInstance().setPassenger(new Gson().fromJson("{mobile:'" + mobile + "',mobileStar:'"
                + mobile.substring(0, 3) + "****" + mobile.substring(7) + "',nickName:'',userPic:'',userToken:'" + token + "'}", Passenger.class), null);
    }

    private Activity open(Class<?> frg) {
        // Every page opened here receives CallSettingFrg.newArguments(true) as its PARAMS extra,
        // whatever fragment it hosts.
        return a = start(CommonAty.class, new Intent().putExtra("CLASS", frg.getName()).putExtra("PARAMS", CallSettingFrg.newArguments(true)));
    }

    @Test
    public void drawerShowsPassengerOpensItemsAndCloses() {
        ActivityController<HomeAty> home = Robolectric.buildActivity(HomeAty.class).setup();
        a = home.get();
        TextView header = a.findViewById(R.id.menu_name_phone);
        // Before any login, the header reads as logged out and the journey item sends the login
        // action instead of opening a page.
        assertEquals("未登录", header.getText().toString());
        click(R.id.menu_journey);
        assertEquals("xg.taxi.passenger.action.LOGIN", opened());

        passenger("13800030010");
        // Pausing and resuming home makes it reread the passenger stored just above.
        home.pause().resume();
        View banner = a.findViewById(R.id.menu_banner);
        // Waits until the banner is visible and laid out and the config has loaded, so its size
        // can be checked.
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getHeight() > 0 && ConfigManager.getInstance().getConfig() != null);
        // The banner is sized at three to one: its height is a third of its width.
        assertEquals(banner.getWidth() / 3, banner.getHeight());
        // The header text begins with the empty nickname line, then the masked phone.
        assertEquals("\n138****0010", ((TextView) a.findViewById(R.id.menu_name_phone)).getText().toString());
        Object[][] items = {{R.id.menu_header, MyInfoFrg.class}, {R.id.menu_journey, JourneyFrg.class},
                {R.id.menu_coupon, MyCouponFrg.class}, {R.id.menu_lost, LostFrg.class}, {R.id.menu_setting, SettingFrg.class},
                {R.id.menu_help, HelpFrg.class}, {R.id.menu_feedback, FeedbackFrg.class}, {R.id.menu_aboutus, AboutUsFrg.class}};
        DrawerLayout drawer = a.findViewById(R.id.layDrawer);
        // For each item: open the drawer, check it is open, tap the item, check the page started,
        // then let the drawer slide shut.
        for (Object[] item : items) {
            click(R.id.tvMenu);
            frames();
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            click((Integer) item[0]);
            assertEquals(page((Class<?>) item[1]), opened());
            frames();
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        }
        click(R.id.menu_share);
        // With a passenger, share opens a web page whose link gets isDriver=0 and the mobile
        // appended.
        assertEquals("http://127.0.0.1/share?isDriver=0&mobile=13800030010", shadowOf(a).getNextStartedActivity().getStringExtra("PARAMS"));
        PassengerManager.getInstance().setPassenger(null, null);
        click(R.id.menu_share);
        // Without a passenger, share falls back to the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, opened());
        click(R.id.menu_shop);
        assertEquals("即将开通", toast());
    }

    @Test
    public void myInfoUploadsAvatarOpensCallSettingAndLogsOut() throws Exception {
        passenger("13800030020");
        open(MyInfoFrg.class);
        assertTrue(texts(a.getWindow().getDecorView()).contains("138****0020"));
        click(R.id.setting_my_phone);
        // Tapping the phone row only explains by toast that the number cannot be changed.
        assertEquals("暂不支持修改手机号", toast());
        click(R.id.setting_my_call);
        assertEquals(page(CallSettingFrg.class), opened());

        click(R.id.setting_my_head);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] image = {1, 2, 3, 4, 5};
        // The registered stream stands in for the picked image's content, so the upload reads
        // these five bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> !PassengerManager.getInstance().getPassenger().getUserPic().isEmpty());
        // The avatar URL the server returns serves back exactly the uploaded bytes.
        assertArrayEquals(image, new URL(PassengerManager.getInstance().getPassenger().getUserPic()).openStream().readAllBytes());

        click(R.id.btn_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("", SpUtil.getInstance().getToken());
        assertNull(PassengerManager.getInstance().getPassenger());
    }

    @Test
    public void logoutWithNoAnswerStillClearsToken() throws Exception {
        passenger("13800030021");
        open(MyInfoFrg.class);
        // Binds port 0 to get a free port and closes it at once, so nothing listens there when
        // logout sends its request.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + s.getLocalPort());
        }
        click(R.id.btn_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        // The request fails with a network-error toast, yet the page finishes and the token is
        // cleared anyway.
        assertTrue(ShadowToast.showedToast("网络错误"));
        assertEquals("", SpUtil.getInstance().getToken());
    }

    @Test
    public void callSettingSendsSurnameAndTitle() {
        passenger("13800030030");
        open(CallSettingFrg.class);
        TextView name = a.findViewById(R.id.et_first_name);
        // OK starts disabled with no surname; the tap below still reaches its handler, which shows
        // the empty-surname toast.
        assertFalse(a.findViewById(R.id.btn_ok).isEnabled());
        click(R.id.btn_ok);
        assertEquals("姓氏不能为空", toast());
        name.setText("王");
        assertTrue(a.findViewById(R.id.btn_ok).isEnabled());
        click(R.id.tx_call_setting_female);
        click(R.id.btn_ok);
        waitFor(a::isFinishing);
        // The nickname becomes the surname followed by the female title picked above.
        assertEquals("王女士", PassengerManager.getInstance().getPassenger().getNickName());
        assertEquals("13800030030", PassengerManager.getInstance().getPassenger().getMobile());
    }
}
