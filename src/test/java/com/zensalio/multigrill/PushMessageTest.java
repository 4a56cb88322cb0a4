/*
 * Sends the push-message broadcast to the app after setup and checks the single notification it
 * posts and the sync intent behind its tap. It then follows the tap and checks that the sync ends
 * on a new main screen.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.sync.activity.SyncActivity;
import com.zensalio.multigrill.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A push message posts the "new recipes" notification; its tap syncs the stored product with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushShowsNotificationWhoseTapSyncs() throws Exception {
        AppDriver driver = Setup.done();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app's package, so only its receivers get
        // it.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", "new recipes"));
        // A second of virtual time lets the posted work run before the notifications are read.
        driver.settle(1000);
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(MainApplication.CHANNEL_ID, shown.get(0).getChannelId());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SyncActivity.class.getName(), tap.getComponent().getClassName());
        // The tap's intent carries the EPI and EL extras with the values setup left in place, so
        // the sync runs for that product and locale.
        assertEquals("102", tap.getStringExtra("EPI"));
        assertEquals("en_INT", tap.getStringExtra("EL"));

        // Kept so assertNotSame can show that the sync opened a new main screen rather than
        // returning to this one.
        Activity main = driver.top();
        driver.tapNotification();
        // Two seconds of virtual time let the sync run and open the main screen.
        driver.settle(2000);
        // The sync ended well (a failed one shows the connection error) and opened the main screen again.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(MainActivity.class, driver.top().getClass());
        assertNotSame(main, driver.top());
    }
}
