/*
 * Opens the Cooking tab after setup and compares the category names, in list order, with the
 * bundled data. It then taps the second entry and checks that the configurator opens on that
 * category's first level.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zensalio.multigrill.configurator.ConfiguratorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The Cooking tab lists the bundled cooking categories of the chosen product and language; a tap opens the configurator. */
@RunWith(RobolectricTestRunner.class)
public class CookingTabTest {

    @Test
    public void cookingTabListsTheProductsCategoriesAndATapOpensTheConfigurator() {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_cooking", 0);
        // The comparison is ordered, so the list must keep the database's order.
        assertEquals(Arrays.asList("Meat", "Fish", "Vegetables", "Sandwich"), texts(driver, "dish_name_textview"));

        // Index 1 is Fish, so the configurator lists Fish's level-0 values.
        driver.tap("parent_view", 1);
        assertEquals(ConfiguratorActivity.class, driver.top().getClass());
        assertEquals(Arrays.asList("Salmon fillet", "Prawns"), texts(driver, "category_textview"));
    }

    /**
     * Reads the text of every view with the given id name, in the order AppDriver.find returns
     * them.
     */
    private static List<String> texts(AppDriver driver, String idName) {
        return driver.find(idName).stream().map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }
}
