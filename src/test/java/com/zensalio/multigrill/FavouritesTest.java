/*
 * Checks Favourites on the profile tab before and after a heart tap on Home. It expects the
 * empty-state view first, then exactly one recipe row whose title matches the recipe that was
 * tapped.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites shows the empty state, then the recipe made a favourite on Home. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouriteSetOnHomeShowsOnFavouritesTab() {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_profile", 0);
        assertEquals(1, driver.find("favourites_no_data").size());
        assertTrue(driver.find("list_recipes_item_description").isEmpty());

        driver.tap("bottom_menu_home", 0);
        // The title is read before the tap so the Favourites row can be compared with the recipe
        // that was marked.
        CharSequence title = ((TextView) driver.find("list_recipes_item_description").get(0)).getText();
        driver.tap("favourite_imageview", 0);
        driver.tap("bottom_menu_profile", 0);
        // The empty-state view disappears once a favourite exists.
        assertTrue(driver.find("favourites_no_data").isEmpty());
        assertEquals(1, driver.find("list_recipes_item_description").size());
        assertEquals(title, ((TextView) driver.find("list_recipes_item_description").get(0)).getText());
    }
}
