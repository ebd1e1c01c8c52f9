package xg.taxi.passenger.module.home;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xg.taxi.passenger.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

@org.robolectric.annotation.Config(instrumentedPackages = "xg.taxi.passenger.module.home")
public class HomeTest extends AppTestBase {
    ActivityController<HomeAty> c;

    HomeAty home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(24.8801);
        fix.setLongitude(118.6752);
        shadowOf((LocationManager) app.getSystemService("location")).setLastKnownLocation("gps", fix);
        c = Robolectric.buildActivity(HomeAty.class).setup();
        return c.get();
    }

    @Test
    public void explore() {
        HomeAty a = home();
        System.out.println("polling=" + a.polling + " loc=" + a.location);
        idle(100);
        System.out.println("TEXTS1 " + texts(a.getWindow().getDecorView()));
        waitFor(() -> a.getDriverCount() > 0);
        System.out.println("TEXTS2 " + texts(a.getWindow().getDecorView()));
        System.out.println("now=" + System.currentTimeMillis());
        idle(16000); c.pause(); System.out.println("paused"); idle(16000); c.resume(); System.out.println("markers cleared? " + a.mapView.getMap().getMapStatus());
        System.out.println("now=" + System.currentTimeMillis());
    }
}
