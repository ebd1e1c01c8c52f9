/*
 * Checks the login page end to end against the test server. The page is reached through
 * LoginUtil's intent, a code is requested for a phone and read back from the server, the agreement
 * box gates the login button, and a successful login stores the token and passenger, opens call
 * setting and loads home and company addresses. Local checks on phone and code, the 60-second
 * resend countdown, and the failure dialog for a wrong code or a blocked account are also covered.
 * The field a holds the current page; askCode only creates one when it is null.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qianxx.base.utils.LoginUtil;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.module.common.WebAty;
import com.qztaxi.taxicommon.utils.AddressUtils;
import com.qztaxi.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xg.taxi.passenger.manager.PassengerManager;
import xg.taxi.passenger.module.login.LoginAty;
import xg.taxi.passenger.module.myinfo.CallSettingFrg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Page under test; view and click read from it, and askCode starts a fresh LoginAty only when
     * it is null.
     */
    private Activity a;

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        return (V) a.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // 600 ms of idle time lets the click's request finish and its toast or UI change appear
        // before the caller asserts.
        idle(600);
    }

    /** Types the phone, asks for a code and waits for the countdown. */
    private void askCode(String mobile) {
        if (a == null) a = start(LoginAty.class, null);
        ((TextView) view(R.id.et_login_phone)).setText(mobile);
        click(R.id.tx_login_verify_btn);
        // The button reading 60 means the server accepted the code request and the resend
        // countdown has begun.
        waitFor(() -> "60".equals(((TextView) view(R.id.tx_login_verify_btn)).getText().toString()));
    }

    @Test
    public void loginSavesTokenAndPassengerThenOpensCallSettingAndLoadsAddresses() {
        Activity from = start(Activity.class, null);
        LoginUtil.toLogin(from);
        Intent i = shadowOf(from).getNextStartedActivity();
        a = start(LoginAty.class, i);
        // Confirms through the package manager that LoginUtil's intent resolves to LoginAty, not
        // just that start() accepted it.
        assertEquals(LoginAty.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(i, 0).activityInfo.name);
        askCode("13800030001");
        ((TextView) view(R.id.et_login_verify)).setText(server.lastCode("13800030001"));
        // With phone and code both filled, login stays disabled until the agreement box is ticked.
        assertFalse(view(R.id.btn_login).isEnabled());
        click(R.id.cb_login_agree);
        assertTrue(view(R.id.btn_login).isEnabled());
        // The agreement link opens WebAty with a page ending in /passenger.htm.
        click(R.id.tvItem);
        Activity web = next(a);
        assertEquals(WebAty.class, web.getClass());
        assertTrue(web.getIntent().getStringExtra("PARAMS").endsWith("/passenger.htm"));

        click(R.id.btn_login);
        // Waits for both the page finishing and the company address loading, since addresses are
        // fetched after login completes.
        waitFor(() -> a.isFinishing() && AddressUtils.getCompanyAddress() != null);
        // The stored mobile is masked as its first three digits, four stars and its last four.
        assertEquals("138****0001", PassengerManager.getInstance().getPassenger().getMobileStar());
        assertEquals(PassengerManager.getInstance().getPassenger().getUserToken(), SpUtil.getInstance().getToken());
        Activity call = next(a);
        assertEquals(CommonAty.class, call.getClass());
        assertTrue(fragment(call, R.id.frg_container) instanceof CallSettingFrg);
        assertEquals("家", AddressUtils.getHomeAddress().getAddress());
        assertEquals("泉州市丰泽区东海大街", AddressUtils.getCompanyAddress().getDetail());
    }

    @Test
    public void phoneAndCodeAreCheckedAndResendWaits60s() {
        a = start(LoginAty.class, null);
        ((TextView) view(R.id.et_login_phone)).setText("2380003000");
        click(R.id.tx_login_verify_btn);
        assertEquals("手机号码不正确", toast());
        ((TextView) view(R.id.et_login_verify)).setText("1234");
        click(R.id.cb_login_agree);
        click(R.id.btn_login);
        // The login button runs its own phone check, with a different message from the code
        // button's.
        assertEquals("手机号不正确", toast());
        askCode("13800030002");
        TextView resend = view(R.id.tx_login_verify_btn);
        // Still disabled at 58 s and showing resend by 62 s, so the 60-second countdown ends
        // between the two.
        idle(58000);
        assertFalse(resend.isEnabled());
        idle(4000);
        assertEquals("重新发送", resend.getText().toString());
        ((TextView) view(R.id.et_login_verify)).setText("12");
        click(R.id.btn_login);
        assertEquals("验证码不正确", toast());
        assertTrue(resend.isEnabled());
    }

    @Test
    public void wrongCodeAndBlockedMobileShowDialogThatCallsService() {
        // Each case gives phone, code and expected toast; a null code means the server's real
        // code, so the second phone fails only because its account is blocked.
        String[][] cases = {{"13800030003", "99999", "验证码错误或已过期"}, {"13900002004", null, "账号已被冻结"}};
        for (String[] c : cases) {
            // Clearing a makes askCode start a new login page for each case.
            a = null;
            askCode(c[0]);
            ((TextView) view(R.id.et_login_verify)).setText(c[1] == null ? server.lastCode(c[0]) : c[1]);
            click(R.id.cb_login_agree);
            click(R.id.btn_login);
            waitFor(() -> ShadowToast.showedToast(c[2]));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d.isShowing());
            // The dialog's positive button dials the service line and closes the dialog.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("tel:4008123456", shadowOf(a).getNextStartedActivity().getDataString());
            assertFalse(d.isShowing());
            // Neither failure leaves a token stored.
            assertEquals("", SpUtil.getInstance().getToken());
        }
    }
}
