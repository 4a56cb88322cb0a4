package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: the recipe list's filters, sort sheet and list/grid toggle change what is shown; the grid stays after a restart. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    @Test
    public void filtersSortAndGridChangeTheList() {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_recipes", 0);
        assertEquals("3", text(driver, "recipe_count", 0));

        driver.tap("filter_name_textview", indexOf(driver, "filter_name_textview", "Courses"));
        driver.tap("filter_name_textview", indexOf(driver, "filter_name_textview", "Main courses"));
        assertEquals("2", text(driver, "recipe_count", 0));
        assertEquals("Griddled salmon", text(driver, "list_recipes_item_description", 0));
        driver.tap("recipe_sort_button", 0);
        driver.tap("sort_za_layout", 0);
        driver.back();
        assertTrue(driver.find("sort_za_layout").isEmpty());
        assertEquals("Grilled steak", text(driver, "list_recipes_item_description", 0));

        driver.tap("recipe_grid_button", 0);
        assertTrue(layout(driver) instanceof GridLayoutManager);
        driver.restart();
        driver.tap("bottom_menu_recipes", 0);
        assertTrue(layout(driver) instanceof GridLayoutManager);
    }

    private static RecyclerView.LayoutManager layout(AppDriver driver) {
        return ((RecyclerView) driver.find("recipe_list").get(0)).getLayoutManager();
    }

    private static String text(AppDriver driver, String id, int index) {
        return ((TextView) driver.find(id).get(index)).getText().toString();
    }

    private static int indexOf(AppDriver driver, String id, String text) {
        int i = 0;
        for (View view : driver.find(id)) {
            if (((TextView) view).getText().toString().equals(text)) return i;
            i++;
        }
        throw new AssertionError("no '" + text + "' in " + driver.screenText());
    }
}
