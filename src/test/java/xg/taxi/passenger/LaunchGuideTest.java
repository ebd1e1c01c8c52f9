/*
 * Checks the launch flow with native graphics so the guide indicator's real pixels can be read. On
 * the first launch, three permissions are requested. Denying all of them still leads to the guide
 * after about two seconds. On the guide's third page, the third dot is white, the start button
 * sits above the dots, and a tap stores first-open as false and opens home. A second launch with
 * the permissions granted goes straight to home.
 */
package xg.taxi.passenger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qianxx.base.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import xg.taxi.passenger.module.guide.GuideAty;
import xg.taxi.passenger.module.home.HomeAty;
import xg.taxi.passenger.module.launch.LaunchAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE mode is required so drawing the indicator into a Bitmap yields real pixel colours instead
 * of blank ones.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchGuideTest extends AppTestBase {

    @Test
    public void firstOpenShowsGuideAfterDenialAndLaterOpensHome() {
        LaunchAty launch = start(LaunchAty.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        // Drains any intent queued before the permission answer, so the peek below sees only what
        // the answer triggers.
        shadowOf(launch).getNextStartedActivity();
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        // Nothing is started at 1900 ms but the guide is by 2100 ms, which bounds the launch delay
        // between those two times.
        idle(1900);
        assertNull(shadowOf(launch).peekNextStartedActivity());
        idle(200);
        Activity guide = next(launch);
        assertEquals(GuideAty.class, guide.getClass());

        ((ViewPager) guide.findViewById(R.id.guide_viewpage)).setCurrentItem(2, false);
        idle(100);
        View dots = guide.findViewById(R.id.guide_indicator);
        Bitmap b = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(b));
        // Expects three dots 16dp apart, centred: the first sits at (width − 2·step)/2 and the
        // third two steps to its right. At density 1 and width 100, step is 16, x is 34 and the
        // third dot is at 66.
        float step = 16 * dots.getResources().getDisplayMetrics().density, x = (dots.getWidth() - 2 * step) / 2;
        assertEquals(Color.WHITE, b.getPixel((int) (x + 2 * step), dots.getHeight() / 2)); // the dot of page 3
        assertNotEquals(Color.WHITE, b.getPixel((int) x, dots.getHeight() / 2));
        View start = guide.findViewById(R.id.guide_start);
        int[] at = new int[2], dotsAt = new int[2];
        start.getLocationInWindow(at);
        dots.getLocationInWindow(dotsAt);
        assertTrue(at[1] + start.getHeight() < dotsAt[1]); // the button stands above the dots
        start.performClick();
        // The start button persists the first-open flag as the string "false", which is why the
        // later launch skips the guide.
        assertEquals("false", SpUtil.getInstance().getString("first-open"));
        assertEquals(HomeAty.class.getName(), shadowOf(guide).getNextStartedActivity()
                .getComponent().getClassName());

        // Grants the same three permissions so the second launch is not asked again; with
        // first-open already false, home must follow within 2.1 s.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Activity again = start(LaunchAty.class, null);
        idle(2100);
        assertEquals(HomeAty.class.getName(), shadowOf(again).getNextStartedActivity()
                .getComponent().getClassName());
    }
}
