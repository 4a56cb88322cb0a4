package com.zensalio.multigrill;

/** Walks the first-run setup through the app's own screens (first language, first product, images now). */
public class Setup {

    /** A fresh install set up against the recipe server stand-in; the driver is at the main screen. */
    public static AppDriver done() {
        AppDriver driver = new AppDriver().launch();
        driver.settle(3000);
        for (String id : new String[] {"selector_language_item_label", "settings_next_button",
                "selector_product_item_label", "settings_next_button", "sync_download_images_button_now",
                "welcome_page_start_button"}) {
            driver.tap(id, 0);
            driver.settle(1000);
        }
        return driver;
    }
}
