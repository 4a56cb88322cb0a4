/*
 * Runs the setup again from the appliance screen, picks the second shown language and product,
 * finishes the remaining setup steps, and checks that three labels of the appliance screen show in
 * that language.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A language picked when the setup runs again ("modify") shows the app in that language. */
@RunWith(RobolectricTestRunner.class)
public class AppLocaleTest {

    @Test
    public void languageChangedInModifyShowsTheScreensInIt() {
        AppDriver driver = Setup.done(); // English
        driver.tap("bottom_menu_appliance", 0);
        driver.tap("submit", 0);
        driver.tap("selector_language_item_label", 1); // Italiano, then Grill GC-300
        driver.tap("settings_next_button", 0);
        driver.tap("selector_product_item_label", 1);
        // Each id is the button that moves on from the product choice through the download and
        // welcome screens, then back to the appliance tab whose labels are read below.
        for (String id : new String[] {"settings_next_button", "sync_download_images_button_now", "welcome_page_start_button",
                "bottom_menu_appliance"}) {
            driver.tap(id, 0);
        }
        assertEquals("Ricette", MyProductTest.text(driver, "recipes_textview"));
        assertEquals("Preferiti", MyProductTest.text(driver, "profile_textview"));
        assertEquals("Cambia prodotto", MyProductTest.text(driver, "submit"));
    }
}
