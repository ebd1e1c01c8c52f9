package xg.taxi.passenger.escratch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.qianxx.base.utils.ContextHolder;
import com.qianxx.base.utils.SpUtil;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.data.entity.AddressType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stub.server.TaxiServer;
import xg.taxi.passenger.R;
import xg.taxi.passenger.module.home.HomeAty;
import xg.taxi.passenger.module.home.OverlayFrg;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EScratchTest {
    @Test
    public void flow() throws Exception {
        TaxiServer server = TaxiServer.start();
        System.setProperty("server.url", server.getUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.8801);
        fix.setLongitude(118.6752);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ContextHolder.init(RuntimeEnvironment.getApplication());
        SpUtil.getInstance().setToken(server.loginToken("13800001111"));

        HomeAty aty = Robolectric.buildActivity(HomeAty.class).setup().get();
        settle(30);
        p("addr", ((TextView) aty.findViewById(R.id.tvAddress)).getText() + " / " + ((TextView) aty.findViewById(R.id.tvCarCount)).getText());
        aty.findViewById(R.id.tvCallNow).performClick();
        p("start", ((TextView) aty.findViewById(R.id.tvStart)).getText());
        AddressInfo end = new AddressInfo();
        end.setAddress("泉州站");
        end.setDetail("x");
        end.setLat(24.9);
        end.setLng(118.6);
        java.lang.reflect.Method m = HomeAty.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(aty, 108, -1, new Intent().putExtra("PARAMS", end));
        p("sure enabled", aty.findViewById(R.id.tvSure).isEnabled());
        aty.findViewById(R.id.tvSure).performClick();
        settle(20);
        OverlayFrg ov = (OverlayFrg) aty.getSupportFragmentManager().findFragmentByTag("OverlayFrg");
        p("waving", ov.isWaving() + " " + ((TextView) aty.findViewById(R.id.tvTime)).getText() + " cnt " + ((TextView) aty.findViewById(R.id.tvCnt)).getText());
        java.lang.reflect.Field f = OverlayFrg.class.getDeclaredField("orderId");
        f.setAccessible(true);
        String oid = (String) f.get(ov);
        p("order", server.order(oid));
        while (shadowOf(aty).getNextStartedActivity() != null) ;
        post(server.getUrl() + "/driver/accept?orderId=" + oid);
        settle(50);
        Intent next = shadowOf(aty).getNextStartedActivity();
        p("next", next == null ? null : next.getComponent() + " " + next.getExtras());
        p("waving after", ov.isWaving() + " " + aty.findViewById(R.id.layCall).getVisibility());
        // second order: cancel while waving
        server.order(oid).addProperty("status", 7);
        aty.findViewById(R.id.tvCallNow).performClick();
        m.invoke(aty, 108, -1, new Intent().putExtra("PARAMS", end));
        aty.findViewById(R.id.tvSure).performClick();
        settle(20);
        oid = (String) f.get(ov);
        p("waving2", ov.isWaving() + " " + oid);
        aty.findViewById(R.id.tvCancel).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(d).clickOnItem(1);
        settle(20);
        p("after cancel", ov.isWaving() + " " + server.order(oid) + " layCall " + aty.findViewById(R.id.layCall).getVisibility());
        server.stop();
    }

    static void post(String u) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
        c.setRequestMethod("POST");
        System.out.println("POST " + c.getResponseCode());
    }

    static void p(String k, Object v) {
        System.out.println("### " + k + ": " + v);
    }

    static void settle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
