/*
 * Runs a 10-second timer with 1-second ticks on Robolectric's main looper, moving virtual time
 * forward by hand so the remaining time can be checked exactly at each start, pause and finish.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensalio.multigrill.base.countdown.CountDownTimerPausable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The step timer: the whole time before start, the rest kept over a pause, 0 once finished. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerPausableTest {

    /**
     * Set by the anonymous timer's onFinish; the test reads it to tell whether the finish callback
     * ran.
     */
    private boolean finished;

    @Test
    public void pauseKeepsTheRemainingTimeAndTheFinishLeavesNone() {
        CountDownTimerPausable timer = new CountDownTimerPausable(10_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        };
        assertEquals(10_000, timer.getMillisRemaining());
        timer.start();
        // 3000 of the 10 000 ms pass, leaving 7000.
        run(3000);
        assertEquals(7000, timer.getMillisRemaining());
        timer.pause();
        // Five seconds pass while paused; the remaining time stays at 7000 because paused time is
        // not counted.
        run(5000);
        assertTrue(timer.isPaused());
        assertEquals(7000, timer.getMillisRemaining());
        timer.start();
        // 6500 of the remaining 7000 ms pass, so 500 are left and onFinish has not been called
        // yet.
        run(6500);
        assertFalse(finished);
        assertEquals(500, timer.getMillisRemaining());
        run(500);
        assertTrue(finished);
        // After finishing, the timer reports itself paused with nothing left.
        assertTrue(timer.isPaused());
        assertEquals(0, timer.getMillisRemaining());
    }

    /**
     * idleFor moves the main looper's clock forward and runs each message due by then, including
     * the timer's ticks and finish.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
