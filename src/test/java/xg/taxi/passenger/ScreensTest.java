/*
 * Drives single screens of the passenger app from one host activity built by Robolectric. Each
 * test starts a screen through its static launch or start helper and builds the started activity
 * with the inherited next helper. It then reads the screen's visible texts, taps its views, and
 * checks what the screen hands back to the host, either as a result intent or as a newly started
 * intent. Screens given only as a fragment class go through CommonAty by way of open, and result
 * screens are checked through result. Tests that need saved data log in first and wait for the
 * server's replies before asserting.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.qianxx.base.BaseAty;
import com.qianxx.base.utils.UserUtil;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.data.entity.AddressType;
import com.qztaxi.taxicommon.module.aboutus.AboutUsFrg;
import com.qztaxi.taxicommon.module.addr.AddressAty;
import com.qztaxi.taxicommon.module.common.WebAty;
import com.qztaxi.taxicommon.module.feedback.FeedbackFrg;
import com.qztaxi.taxicommon.module.help.HelpFrg;
import com.qztaxi.taxicommon.module.lost.LostFrg;
import com.qztaxi.taxicommon.utils.AddressUtils;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import xg.taxi.passenger.module.login.CommonAddressLoader;
import xg.taxi.passenger.module.note.WordAty;
import xg.taxi.passenger.module.setting.SettingFrg;
import xg.taxi.passenger.module.surcharge.SelectSurchargeAty;
import xg.taxi.passenger.view.activity.MsgAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {
    /**
     * JUnit builds a fresh instance per test, so each test gets its own host, and every screen
     * started in that test queues its intent on this one host in launch order.
     */
    private final BaseAty host = Robolectric.buildActivity(BaseAty.class).setup().get();

    /**
     * Each call builds a new activity, so opening the same fragment twice shows state read afresh
     * rather than the old views; the push switch test relies on this.
     */
    private Activity open(Class<? extends Fragment> cls) {
        CommonAty.start(host, cls);
        return next(host);
    }

    /**
     * Covers the whole decor view, title bar included, which is why the lost page's texts begin
     * with the bar's back label and title.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Needs the screen to have finished already. The assertion pops the host's queued for-result
     * start, and the returned intent carries the picked value under "PARAMS".
     */
    private Intent result(Activity a, int requestCode) {
        assertTrue(a.isFinishing());
        assertEquals(requestCode, shadowOf(host).getNextStartedActivityForResult().requestCode);
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void settingSwitchesPushOffAndOn() {
        CompoundButton push = (CompoundButton) open(SettingFrg.class).findViewById(R.id.swPush);
        // A fresh user starts with the switch on and push not blocked.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(UserUtil.isPushBlocked());
        // Reopening the screen shows that the blocked flag was stored through UserUtil, not just
        // toggled on the old view.
        push = (CompoundButton) open(SettingFrg.class).findViewById(R.id.swPush);
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(UserUtil.isPushBlocked());
    }

    @Test
    public void addressPickerOffersSavedThenFoundPlaces() {
        login("13800040210");
        // The saved home and company addresses arrive asynchronously; without the wait the
        // picker's list could lack its saved rows.
        new CommonAddressLoader().load(RuntimeEnvironment.getApplication());
        waitFor(() -> AddressUtils.getCompanyAddress() != null);
        AddressAty.launch(host, AddressType.EndAddr);
        // The end picker uses request code 108 and the start picker 107. Popping the first start
        // with get, then only peeking the second, leaves the start picker queued for next to
        // build.
        assertEquals(108, shadowOf(host).getNextStartedActivityForResult().requestCode);
        AddressAty.launch(host, AddressType.StartAddr);
        assertEquals(107, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        Activity a = next(host);
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Before anything is typed, the list opens with the saved places, each label followed by
        // its address.
        assertTrue(texts(list).startsWith("家\n泉州市丰泽区丰泽街\n公司\n泉州市丰泽区东海大街\n"));
        ((EditText) a.findViewById(R.id.etAddress)).setText("火车");
        // Typing a keyword replaces the saved rows with search hits asynchronously, so the test
        // polls until the first hit appears.
        waitFor(() -> texts(list).startsWith("泉州火车站\n"));
        shadowOf(list).performItemClick(0);
        // A tapped hit comes back as a serialized AddressInfo under "PARAMS", carrying the place's
        // name and coordinates.
        AddressInfo picked = (AddressInfo) shadowOf(a).getResultIntent().getSerializableExtra("PARAMS");
        assertEquals("泉州火车站 24.9147", picked.getAddress() + " " + picked.getLatLng().latitude);
    }

    @Test
    public void surchargeReturnsTheTappedAmount() {
        // The rows run in steps of 5, so the preset 10 is checked at position 2, and tapping
        // position 4 returns 20 under request code 113.
        SelectSurchargeAty.launch(host, 10);
        Activity a = next(host);
        ListView list = (ListView) a.findViewById(R.id.listView);
        assertEquals("不加价\n5元\n10元\n15元\n20元\n", texts(list));
        assertEquals(2, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(4);
        assertEquals(20, result(a, 113).getIntExtra("PARAMS", 0));
    }

    @Test
    public void noteReturnsTheTypedWords() {
        // The preset words fill the field. The typed text comes back with its outer spaces
        // trimmed, under request code 106.
        WordAty.launch(host, "带伞");
        Activity a = next(host);
        EditText word = (EditText) a.findViewById(R.id.etWord);
        assertEquals("带伞", word.getText().toString());
        word.setText(" 请在北门等 ");
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请在北门等", result(a, 106).getStringExtra("PARAMS"));
    }

    @Test
    public void lostHelpFeedbackAndAboutPages() {
        // The dial button starts a tel: intent for the same number the page shows. Help and about
        // pages need no login.
        Activity a = open(LostFrg.class);
        assertTrue(shown(a).startsWith("返回\n失物招领\n") && shown(a).contains("客服电话：4008123456"));
        a.findViewById(R.id.btnDial).performClick();
        assertEquals("tel:4008123456", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(shown(open(HelpFrg.class)).contains("帮助中心\n1. 叫车"));
        assertTrue(shown(open(AboutUsFrg.class)).contains("关于我们\n当前版本：1.0\n客服电话：4008123456"));
        // Feedback needs a logged-in user. An empty submit only toasts a prompt; a filled one
        // toasts thanks once the server replies and then finishes the screen.
        login("13800040240");
        a = open(FeedbackFrg.class);
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入反馈内容", toast());
        ((EditText) a.findViewById(R.id.etContent)).setText("车内很干净");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "感谢您的反馈".equals(toast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageLoadsTheUrlUnderItsTitle() throws Exception {
        WebAty.start(host, "http://127.0.0.1/share", "邀请好友");
        Activity a = next(host);
        String loaded = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.getUrl() + "/share", loaded);
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
        assertTrue(shown(a).contains("邀请好友"));
        // With an empty title the bar stays free, so a title reported through the page's
        // WebChromeClient shows up in it.
        WebAty.start(host, "http://127.0.0.1/msg", "");
        a = next(host);
        WebView web = (WebView) a.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "春节服务安排");
        assertTrue(shown(a).contains("春节服务安排"));
    }

    @Test
    public void msgScreenOpens() {
        MsgAty.launch(host);
        // With no messages the screen shows only its empty-list text.
        assertEquals("暂无消息\n", shown(next(host)));
    }
}
