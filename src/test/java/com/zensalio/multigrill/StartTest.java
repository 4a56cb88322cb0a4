package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensalio.kitchenapp.main.activity.SplashPageActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsLanguageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: a fresh install starts at the splash, then opens the setup's language page. */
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
}
