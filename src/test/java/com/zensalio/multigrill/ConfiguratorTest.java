package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * The configurator from the Cooking tab through its steps, summary and timer (the clock run through
 * each cooking step, with the 30-second warnings) to the done page; the probe page only for a food whose
 * configuration has probe instructions; the timer's stop and leave confirmations; the way back kept when the
 * screen is recreated; x closing the configurator; the open grill's plates; the timer's broadcasts after the
 * app is left and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguratorTest {

    @Test
    public void wizardRunsTheTimedStepsToTheDonePageAndShowsTheProbePageOnlyWhenNeeded() throws Exception {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_cooking", 0);
        driver.tap("parent_view", 0);
        for (int level = 0; level < 4; level++) driver.tap("category_textview", 0);
        assertScreen(driver, "summary_title: Meat › Beef steak › 2 cm thick › 1-2 pieces › Rare");
        assertScreen(driver, "summary_upper_temp: Upper plate: 250 °C");

        driver.tap("submit", 0);
        Activity configurator = driver.top();
        assertScreen(driver, "bl_breadcrumb_title_text_view: Cooking timer");
        driver.tap("countdown_button", 0);
        driver.settle(34_000);
        assertScreen(driver, "snackbar_text: 30 seconds to the next step");
        assertEquals("30 seconds to the next step", newestNotificationText());
        driver.tapNotification();
        assertSame(configurator, driver.top());

        driver.settle(30_000);
        driver.tap("countdown_button", 1);
        driver.settle(34_000);
        assertScreen(driver, "snackbar_text: 30 seconds to the end of cooking");
        driver.settle(30_000);
        assertScreen(driver, "done_message: Enjoy your meal!");

        driver.tap("submit", 0);
        driver.tap("parent_view", 0);
        driver.tap("category_textview", 1);
        assertScreen(driver, "summary_title: Meat › Chicken breast");
        driver.tap("submit", 0);
        assertScreen(driver, "probe_instructions: Insert the probe");
        driver.tap("submit", 0);
        assertScreen(driver, "bl_breadcrumb_title_text_view: Cooking timer");

        // The stop dialog: No leaves the step running, OK pauses it; leaving a started timer asks too.
        driver.tap("countdown_button", 0);
        driver.tap("countdown_button", 0);
        driver.tap("button2", 0);
        assertScreen(driver, "countdown_button: Stop");
        driver.tap("countdown_button", 0);
        driver.tap("button1", 0);
        assertScreen(driver, "countdown_button: Start");
        driver.tap("bl_breadcrumb_cancel_button", 0);
        driver.tap("button1", 0);
        assertScreen(driver, "probe_instructions: Insert the probe");

        // Recreated from its saved state (as on a rotation), the screen still goes back to the summary.
        driver.stack.get(driver.stack.size() - 1).controller.recreate();
        driver.settle(500);
        driver.back();
        assertScreen(driver, "summary_title: Meat › Chicken breast");

        // x where the screen itself does not take back closes the configurator.
        driver.tap("bl_breadcrumb_cancel_button", 0);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof MainActivity);

        // The open grill: the lower plate on the right faces right.
        driver.tap("parent_view", 2);
        driver.tap("category_textview", 0);
        assertScreen(driver, "summary_what_to_do: Open the grill flat");
        ImageView right = (ImageView) driver.find("right").get(0);
        assertEquals(R.drawable.plate_ribbed_right, shadowOf(right.getDrawable()).getCreatedFromResId());

        // Away from the app and back: the timer still gets each broadcast once.
        driver.tap("submit", 0);
        driver.stack.get(driver.stack.size() - 1).controller.pause().stop().restart().resume();
        driver.settle(500);
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(driver.top()), "mActions");
        assertEquals(1, actions.get("com.zensalio.multigrill.base.countdown.CountDownService.MILLIS_UPDATE").size());
    }

    private static void assertScreen(AppDriver driver, String text) {
        String screen = driver.screenText();
        assertTrue(screen, screen.contains(text));
    }

    private static String newestNotificationText() {
        List<Notification> all = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        return String.valueOf(all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
