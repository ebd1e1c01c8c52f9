/*
 * Shared base for Robolectric tests that drive the app's activities against the TaxiServer. Before
 * each test it starts the server if needed, points the app at it through the server.url system
 * property and initializes ContextHolder; login then stores a server-issued token. The helpers
 * advance the main looper by time (idle) or until a condition holds (waitFor), build started
 * activities, read on-screen text and toasts, and send driver-side requests straight to the
 * server.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qianxx.base.utils.ContextHolder;
import com.qianxx.base.utils.SpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.TaxiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server (one per test class loader). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static TaxiServer server;

    @Before
    public void startServer() {
        // The static field means every test sharing it talks to the same server instance; the
        // property and context are still set before each test.
        if (server == null) server = TaxiServer.start();
        System.setProperty("server.url", server.getUrl());
        ContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /** Logs the mobile in on the server and stores its token as the app's login does. */
    protected String login(String mobile) {
        String token = server.loginToken(mobile);
        SpUtil.getInstance().setToken(token);
        return token;
    }

    protected static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due within that
        // time, so delayed posts can be stepped through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Pumps the main looper until cond holds (requests to the server answer on it), or fails after 5 s. */
    protected static void waitFor(BooleanSupplier cond) {
        // The limit is wall-clock time, because idle() only runs tasks already due and does not
        // move the looper clock.
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background request threads time to post their answers before the
                // next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // fully shown.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the activity that was started last, as the system would. */
    protected static Activity next(Activity from) {
        // Starts made from the activity are recorded on its shadow, and starts through the
        // application context on the application's shadow, so both are checked; each call consumes
        // the intent it returns.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) return null;
        try {
            // The intent must name an explicit component; the class is loaded by that name and
            // built with the same intent, so its extras reach onCreate.
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Fragment fragment(Activity activity, int containerId) {
        // Returns null if the container holds no fragment; the activity must be a
        // FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    /** All visible texts under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is hidden or gone skips its whole subtree; the walk is depth-first in child
        // order, and any TextView subclass, such as a Button, counts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A plain request on the server's own driver path, as the driver's app would send it. */
    protected static void driver(String action, String form) {
        try {
            // The URL is the server URL plus /driver/ plus the action; form is written as-is, so
            // its values must already be URL-encoded.
            HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/driver/" + action).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // An error HTTP status makes getInputStream throw, which turns into an AssertionError
            // like any other IO failure; a successful body must contain errCode 200.
            assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errCode\":200"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
