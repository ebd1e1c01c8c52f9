/*
 * Tests the start-time picker under a pinned local clock. clock installs a default time zone in
 * which the current instant reads a given hour and minute, and at computes expected instants in
 * that same zone. open launches the picker with a preset and builds it, and confirm taps confirm
 * and reads the returned time. restoreZone puts the original default zone back after every test,
 * since clock changes it for the whole JVM.
 */
package xg.taxi.passenger;

import android.app.Activity;

import com.qztaxi.taxicommon.wheel.hh.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import xg.taxi.passenger.module.time.SelectStartTimeAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTimeTest extends AppTestBase {
    /**
     * Captured when the instance is built, before any test calls clock.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // the picker reads the local clock through Calendar: a default zone that makes it read h:m now
    private static void clock(int h, int m) {
        // off is the target time of day minus the current UTC time of day, taken modulo a day. For
        // example, at 06:00 UTC with a target of 14:15, off is 51300000 - 21600000 = 29700000 ms,
        // so the zone is UTC+8:15. Offsets above 12 h are turned negative: a target of 23:00 at
        // 01:00 UTC gives 22 h, which becomes -2 h.
        long day = 86400000L, off = Math.floorMod((h * 60 + m) * 60000L - new Date().getTime() % day, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "T"));
    }

    /**
     * Uses the current default zone, so it has to run after clock. add moves to the day first, so
     * month and year rollovers are handled before the hour and minute are set and seconds and
     * milliseconds are zeroed.
     */
    private static long at(int days, int h, int m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), h, m, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A preset of 0 means no preset. The picker uses request code 101, and peeking leaves that
     * start queued for next.
     */
    private SelectStartTimeAty open(long preset) {
        SelectStartTimeAty.launch(host, preset, true);
        assertEquals(101, shadowOf(host).peekNextStartedActivityForResult().requestCode);
        return (SelectStartTimeAty) next(host);
    }

    private static long confirm(SelectStartTimeAty a) {
        a.findViewById(R.id.tvConfirm).performClick();
        // A confirmed pick must finish the screen with RESULT_OK, set the CONFIG flag to true, and
        // put the chosen time in milliseconds under PARAMS.
        assertTrue(a.isFinishing() && shadowOf(a).getResultIntent().getBooleanExtra("CONFIG", false));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getLongExtra("PARAMS", 0);
    }

    private long confirm(long preset) {
        return confirm(open(preset));
    }

    @Test
    public void pickerReturnsTheChosenDayAndSlot() {
        clock(14, 15);
        // At 14:15, the first slot 20 minutes ahead on the ten-minute grid is 14:40. A valid
        // preset, here tomorrow at 08:30, is selected and returned unchanged.
        assertEquals(at(0, 14, 40), confirm(0));
        assertEquals(at(1, 8, 30), confirm(at(1, 8, 30)));
        SelectStartTimeAty a = open(0);
        ((WheelView) a.findViewById(R.id.wheelItem1)).setCurrentItem(2);
        assertEquals(at(2, 14, 40), confirm(a));
        // The cancel button and the background both close the picker with RESULT_CANCELED.
        for (int id : new int[]{R.id.tvCancel, R.id.layBG}) {
            a = open(0);
            a.findViewById(id).performClick();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }

    @Test
    public void slotsStartTwentyMinutesAheadOnTheTenMinuteGrid() {
        clock(14, 33);
        // At 14:33, adding 20 minutes gives 14:53, which rounds up to 15:00. A preset earlier than
        // that, such as 14:30, falls back to 15:00.
        assertEquals(at(0, 15, 0), confirm(0));
        assertEquals(at(0, 16, 30), confirm(at(0, 16, 30)));
        assertEquals(at(0, 15, 0), confirm(at(0, 14, 30)));
        SelectStartTimeAty a = open(at(1, 3, 0));
        ((WheelView) a.findViewById(R.id.wheelItem1)).setCurrentItem(0);
        assertEquals(at(0, 15, 0), confirm(a));
        // At 23:35 the first slot is the next midnight. At 23:50 it is also that midnight rather
        // than 00:10, and a preset tomorrow at 09:10 is still kept.
        clock(23, 35);
        assertEquals(at(1, 0, 0), confirm(0));
        clock(23, 50);
        assertEquals(at(1, 0, 0), confirm(0));
        assertEquals(at(1, 9, 10), confirm(at(1, 9, 10)));
    }
}
