/*
 * Edits the stored product's manual path in the database and reopens the appliance tab after each
 * change, counting the FAQ and manual rows it shows.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;

import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FAQ row shows only for a product with a description, the manual row only for a manual path ("/..."). */
@RunWith(RobolectricTestRunner.class)
public class MyProductRowsTest {

    @Test
    public void rowsFollowTheProductData() throws Exception {
        AppDriver driver = Setup.done(); // Grill GC-200: no Description, no Manual
        assertRows(driver, 0, 0);
        // Loaded with the category id, product id and app locale that setup stored, so the test
        // edits the same product the tab shows.
        Product product = DBManager.getInstance().getProductById(PrefManager.getInstance().load().getProductCategoryId(),
                PrefManager.getInstance().getProductId(), LocaleManager.getInstance().load().getAppLocale());
        product.setManualUrl("/files/manual.pdf");
        DBManager.getInstance().persistProduct(product);
        // A path starting with "/" makes the manual row appear; the FAQ row stays hidden because
        // the product still has no description.
        assertRows(driver, 0, 1);
        product.setManualUrl("files/manual.pdf");
        DBManager.getInstance().persistProduct(product);
        // The same path without the leading slash hides the row again.
        assertRows(driver, 0, 0);
    }

    private static void assertRows(AppDriver driver, int faq, int manual) {
        // Going to Home first means each call opens the appliance tab again after the change.
        driver.tap("bottom_menu_home", 0);
        driver.tap("bottom_menu_appliance", 0);
        assertEquals(faq, driver.find("myproduct_detail_faq_container").size());
        assertEquals(manual, driver.find("myproduct_detail_manual_container").size());
    }
}
