/*
 * Runs the appliance tab's Modify flow through the settings screens to a different product. It
 * checks that the old main screen was destroyed and that the new one shows that product. It then
 * taps the video, FAQ and manual rows and inspects the intents AppDriver records and the
 * downloaded file.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zensalio.kitchenapp.myproduct.activity.FaqActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** "Modify" sets up another product and restarts the main screen; the tab's rows open the video, FAQ and manual. */
@RunWith(RobolectricTestRunner.class)
public class MyProductTest {

    @Test
    public void modifyThenVideoFaqAndManualOpenWhatTheyShould() {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_appliance", 0);
        // Kept to check later that Modify replaced this main screen rather than reusing it.
        Activity main = driver.top();
        driver.tap("submit", 0);
        assertEquals(SettingsActivity.class, driver.top().getClass());
        // The settings steps in order: pick a language, next, pick the second product, next,
        // download images now, then start from the welcome page.
        for (String id : new String[] {"selector_language_item_label", "settings_next_button", "selector_product_item_label#1",
                "settings_next_button", "sync_download_images_button_now", "welcome_page_start_button"}) {
            // Splits off the "#1" marker: an id ending in it is tapped at index 1, every other id
            // at index 0.
            driver.tap(id.split("#")[0], id.endsWith("#1") ? 1 : 0);
        }
        assertNotSame(main, driver.top());
        assertTrue(main.isDestroyed());
        driver.tap("bottom_menu_appliance", 0);
        assertEquals("Contact grills", text(driver, "myproduct_detail_title"));
        assertEquals("Grill GC-300", text(driver, "myproduct_detail_model"));

        driver.tap("myproduct_detail_title_container", 0);
        // The video row hands an ACTION_VIEW intent with the video address to another app;
        // AppDriver records such intents in external.
        assertEquals(Intent.ACTION_VIEW, driver.external.get(0).getAction());
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", driver.external.get(0).getDataString());

        driver.tap("myproduct_detail_faq_container", 0);
        assertEquals(FaqActivity.class, driver.top().getClass());
        assertTrue(text(driver, "textview").startsWith("How do I clean the plates?"));
        driver.tap("toolbar_back_imageview", 0);
        assertEquals(com.zensalio.multigrill.main.MainActivity.class, driver.top().getClass());

        driver.tap("myproduct_detail_manual_container", 0);
        // The manual is saved in the public Downloads folder under a name built from the model,
        // and must be the same length as the local file at stubs/server/files/manual.pdf.
        File manual = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Grill_GC-300_manual.pdf");
        assertEquals(new File("stubs/server/files/manual.pdf").length(), manual.length());
        // The second recorded intent wraps the open intent in EXTRA_INTENT; it points at the file
        // through the app's provider, typed as PDF.
        Intent open = driver.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.zensalio.multigrill.prod.provider/download/Grill_GC-300_manual.pdf", open.getDataString());
        assertEquals("application/pdf", open.getType());
    }

    /**
     * Takes only the first match, so it suits ids shown once on screen.
     */
    static String text(AppDriver driver, String id) {
        return ((TextView) driver.find(id).get(0)).getText().toString();
    }
}
