package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.zensalio.kitchenapp.main.activity.SplashPageActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsLanguageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A fresh install starts at the splash, then opens the setup's language page; a release build opens no debug tools. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGoesFromSplashToLanguageSetup() {
        AppDriver driver = new AppDriver().launch();
        assertTrue(driver.top() instanceof SplashPageActivity);
        driver.settle(3000);
        assertEquals(SettingsActivity.class, driver.top().getClass());
        assertTrue(((SettingsActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(com.zensalio.multigrill.prod.R.id.content_frame) instanceof SettingsLanguageFragment);
    }

    @Test
    public void releaseBuildStartsNoStethoServer() {
        new AppDriver().launch().settle(3000);
        assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        // Stetho's listener thread lives until its server stops, and logs (tag "stetho") when it fails to bind.
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("StethoListener")));
        assertTrue(ShadowLog.getLogsForTag("stetho").isEmpty());
    }
}
