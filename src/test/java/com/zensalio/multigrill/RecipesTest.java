/*
 * Drives the recipe screen from the main screen that Setup.done() reaches and checks four things:
 * the recipe count under a category filter, Z-A sorting, and the grid layout surviving a restart.
 * It then builds a horizontal filter row by hand to check selection while the row scrolls. Each
 * view is found through AppDriver by its id string. text() and layout() take the n-th match.
 * indexOf() looks up a label, so taps don't depend on the order of the filters. The top activity
 * serves only as the Context of the hand-built row.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.kitchenapp.recipes.FilterCategory;
import com.zensalio.kitchenapp.recipes.adapter.RecipeFilterCategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The recipe list's filters, sort sheet and list/grid toggle change what is shown; the grid stays after a restart. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    @Test
    public void filtersSortAndGridChangeTheList() {
        // Setup.done() taps through language, product, images-now and welcome start, so the
        // recipes tab is reachable at once.
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_recipes", 0);
        assertEquals("3", text(driver, "recipe_count", 0));

        // indexOf is evaluated again at each tap, so the second lookup searches the labels shown
        // after "Courses" was opened.
        driver.tap("filter_name_textview", indexOf(driver, "filter_name_textview", "Courses"));
        driver.tap("filter_name_textview", indexOf(driver, "filter_name_textview", "Main courses"));
        // The filter narrows the three recipes to two, and in the default order the salmon comes
        // first.
        assertEquals("2", text(driver, "recipe_count", 0));
        assertEquals("Griddled salmon", text(driver, "list_recipes_item_description", 0));
        driver.tap("recipe_sort_button", 0);
        driver.tap("sort_za_layout", 0);
        // back() must close the sort sheet, which the next assert checks by finding no
        // sort_za_layout view.
        driver.back();
        assertTrue(driver.find("sort_za_layout").isEmpty());
        // Z-A puts "Grilled steak" ahead because at the fourth letter 'l' sorts after 'd' of
        // "Griddled".
        assertEquals("Grilled steak", text(driver, "list_recipes_item_description", 0));

        driver.tap("recipe_grid_button", 0);
        assertTrue(layout(driver) instanceof GridLayoutManager);
        // The same instanceof check is repeated after the restart, so the grid choice has to
        // outlive it.
        driver.restart();
        driver.tap("bottom_menu_recipes", 0);
        assertTrue(layout(driver) instanceof GridLayoutManager);

        // driver.top() only supplies an Activity context for the detached RecyclerView built
        // there.
        assertAChosenFilterStaysOnItsRowWhenTheRowScrolls(driver.top());
    }

    /** In a filter row longer than the screen, only the chosen category is shown selected, after scrolling too. */
    private static void assertAChosenFilterStaysOnItsRowWhenTheRowScrolls(Activity activity) {
        RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        RecipeFilterCategoryAdapter adapter = new RecipeFilterCategoryAdapter((position, item) -> { }, false);
        row.setAdapter(adapter);
        List<FilterCategory> categories = new ArrayList<>();
        // Thirty categories with ids "0" to "29" are far more than a 320-pixel row can show, so
        // scrolling recycles views.
        for (int i = 0; i < 30; i++) categories.add(new FilterCategory(String.valueOf(i), "Category " + i, new ArrayList<>()));
        adapter.submitList(categories);
        // The row is attached to no window, so children exist only after this explicit measure and
        // layout.
        layOut(row);
        row.getChildAt(0).performClick();
        // Going to position 29 and back to 0 rebinds recycled holders. A view reused from position
        // 0 must then lose its selected state, and position 0 must get it back.
        for (int end : new int[] {29, 0}) {
            row.scrollToPosition(end);
            layOut(row);
            for (int i = 0; i < row.getChildCount(); i++) {
                int position = row.getChildAdapterPosition(row.getChildAt(i));
                // The message names the adapter position, so a failure points at the row that kept
                // or lost the selection.
                assertEquals("row " + position, position == 0, row.getChildAt(i).isSelected());
            }
        }
    }

    private static void layOut(View view) {
        // Both specs are EXACTLY, so the row is 320 by 100 pixels however its content would size
        // it.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 100);
    }

    private static RecyclerView.LayoutManager layout(AppDriver driver) {
        // This uses the first recipe_list match, and it throws if none is on screen.
        return ((RecyclerView) driver.find("recipe_list").get(0)).getLayoutManager();
    }

    private static String text(AppDriver driver, String id, int index) {
        // The id must resolve to a TextView, since the cast fails otherwise.
        return ((TextView) driver.find(id).get(index)).getText().toString();
    }

    private static int indexOf(AppDriver driver, String id, String text) {
        int i = 0;
        for (View view : driver.find(id)) {
            // The index counts matches in driver.find order, which is the index that tap() is then
            // given.
            if (((TextView) view).getText().toString().equals(text)) return i;
            i++;
        }
        // The message includes the whole screen text, so a missing label shows what was there
        // instead.
        throw new AssertionError("no '" + text + "' in " + driver.screenText());
    }
}
