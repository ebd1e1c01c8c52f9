/*
 * Builds the launcher activity against a freshly started server and follows the chain of screens
 * it opens. Before that, it sets the server.url property, grants location and storage permissions
 * and plants a last known GPS fix. Each pass of the loop runs settle so delayed work and replies
 * can land, shows the current screen, then pops the next started intent and builds that activity
 * with it. A screen that starts nothing ends the run, unless it has the guide pager; in that case
 * the pager jumps to index 2 and the start button is clicked to get the next intent.
 */
package xg.taxi.passenger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.TaxiServer;
import xg.taxi.passenger.module.launch.LaunchAty;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of starting the app: starts the stand-in server, points the app at it, opens the launcher
 * activity, follows each started screen (tapping the guide's start button like a user), prints the texts on screen
 * and saves a picture of each under target/screens. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TaxiServer server = TaxiServer.start();
        // Set before LaunchAty is built, so the app's first requests already go to this server.
        System.setProperty("server.url", server.getUrl());
        // Granted up front so no runtime permission request interrupts the chain of screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.8801);
        fix.setLongitude(118.6752);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        // The shadowed LocationManager hands this fix out as the last known GPS location to
        // anything that asks.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity activity = Robolectric.buildActivity(LaunchAty.class).setup().get();
        // n numbers both the printed screens and the picture files. Only the loop head checks n <
        // 5, and a guide pass adds two, so up to six screens can be shown.
        int n = 0;
        while (activity != null && n < 5) {
            settle();
            show(activity, ++n);
            // Popping the intent, rather than peeking, means the same start is never followed
            // twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                View pager = activity.findViewById(R.id.guide_viewpage);
                if (pager == null) break;
                ((android.support.v4.view.ViewPager) pager).setCurrentItem(2, false);
                settle();
                show(activity, ++n);
                activity.findViewById(R.id.guide_start).performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The intent is passed to the builder so the next screen receives the extras its
            // caller put in. A null intent ends the loop.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void settle() throws InterruptedException {
        // 30 rounds move the main looper 3 s in total, while the short real sleeps, about 0.6 s in
        // all, let background threads post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== Screen " + n + ": " + activity.getClass().getSimpleName() + " ==" + texts);
        // Needs a laid-out root: a zero width or height makes createBitmap throw, which is why
        // settle runs before each show.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The screen number prefix keeps files in visit order, for example 1-LaunchAty.png and
        // 2-LaunchAty.png, so a second picture of the same activity never overwrites the first.
        File file = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }

    /**
     * A depth-first walk that drops a hidden view together with its whole subtree. Buttons and
     * edit fields are TextViews too, so their non-empty texts are listed, one per indented line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n   ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
