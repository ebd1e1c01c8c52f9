/*
 * Robolectric checks of the two wait-screen counters: the minute and second text CountdownView
 * shows and the flag it returns, and how far CntTextView's number may move as looper time passes.
 */
package xg.taxi.passenger;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xg.taxi.passenger.view.widget.CntTextView;
import xg.taxi.passenger.view.widget.CountdownView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(instrumentedPackages = "xg.taxi.passenger.view.widget")
public class CounterViewsTest extends AppTestBase {

    @Test
    public void countdownTextShowsMinutesAndSeconds() {
        CountdownView c = new CountdownView(RuntimeEnvironment.getApplication(), null);
        TextView t = (TextView) c.findViewById(R.id.tvTime);
        String shown = "";
        // 75000 ms shows 1'15" and 65000 shows 1'05" with the seconds padded; 9999 shows 9", with
        // no minute part and the fraction dropped; none of these ends the countdown.
        for (long ms : new long[]{75000, 65000, 9999}) {
            assertFalse(c.setCountdown(ms));
            shown += t.getText() + " ";
        }
        assertEquals("1'15\" 1'05\" 9\" ", shown);
        // 999 ms shows 0" and is the first value that reports the countdown as finished.
        assertTrue(c.setCountdown(999));
        assertEquals("0\"", t.getText().toString());
    }

    private static int count(CntTextView v) {
        // Fails with a parse error if the counter shows anything but a plain integer.
        return Integer.parseInt(v.getText().toString());
    }

    // target 10, max 15: for two minutes steps of 1 below the target and 0..1 above it,
    // then the target at once and steps of 0..1, then the max after five minutes
    @Test
    public void countClimbsTowardTargetThenMax() {
        idle(6 * 60000); // the view reads System.currentTimeMillis, here the test clock
        CntTextView v = new CntTextView(RuntimeEnvironment.getApplication(), null);
        v.startIncrease(100, 0);
        assertEquals(120, count(v));
        v.startIncrease(10, 5 * 60000);
        assertEquals(0, count(v));
        v.startIncrease(10, 5 * 60000 - 10000);
        assertEquals(1, count(v));
        // last is re-read after every step, so each one-second step is compared with the step
        // before it, not with the start.
        for (int s = 0, last = count(v); s < 100; s++, last = count(v)) {
            idle(1000);
            assertTrue(count(v) - last <= 1);
        }
        idle(15000);
        assertTrue(count(v) >= 10);
        for (int s = 0, last = count(v); s < 160; s++, last = count(v)) {
            idle(1000);
            assertTrue(count(v) - last <= 1);
        }
        idle(15000);
        assertEquals(15, count(v));
    }
}
