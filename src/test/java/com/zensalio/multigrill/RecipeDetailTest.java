/*
 * Opens the first recipe on the Recipes tab and checks, from the screen text, its header, its
 * ingredients, the tips that toggle, the share text and the preparation steps. It marks the recipe
 * a favourite and checks the heart on the list after returning. It then builds a preparation
 * presenter directly to check its empty recipe and its Parcel round trip.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.ImageView;

import com.zensalio.kitchenapp.recipes.activity.details.RecipePreparationFragment;
import com.zensalio.kitchenapp.recipes.presenter.RecipePreparationMainPresenter;

import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.multigrill.prod.R;
import com.zensalio.multigrill.recipes.activity.RecipeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recipe opens from the list with its details, tips, share and steps; a favourite set there reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailTest {

    @Test
    public void recipeShowsDetailsStepsAndFavouriteReachesTheList() {
        AppDriver driver = Setup.done();
        driver.tap("bottom_menu_recipes", 0);
        driver.tap("list_recipes_item_container", 0); // A–Z, the first is the salmon
        assertEquals(RecipeActivity.class, driver.top().getClass());
        String screen = driver.screenText();
        // Each entry is an id name and its text as screenText lists them; on failure the message
        // shows the whole screen.
        for (String line : new String[] {"recipe_name_textview: Griddled salmon", "serves_value_textview: 2",
                "time_value_textview: 11 min", "text: Fish", "ingredient_name_textview: salmon fillets",
                "ingredient_name_textview: lemon"}) {
            assertTrue(line + " in " + screen, screen.contains(line));
        }
        // Tips start collapsed: their text view is absent from the screen until tips_layout is
        // tapped.
        assertFalse(screen.contains("tips_value_textview"));
        driver.tap("tips_layout", 0);
        assertTrue(driver.screenText().contains("tips_value_textview: Cook the skin side first."));
        // A second tap collapses them again.
        driver.tap("tips_layout", 0);
        assertFalse(driver.screenText().contains("tips_value_textview"));

        driver.tap("share_imageview", 0);
        // The last recorded intent wraps an ACTION_SEND intent in EXTRA_INTENT; its text ends with
        // a share path built from the locale en_INT and a recipe number.
        Intent send = driver.external.get(driver.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/en_INT/5"));

        // Opens the preparation steps; both steps' texts must be on screen together.
        driver.tap("prepare_dish_button", 0);
        screen = driver.screenText();
        assertTrue(screen, screen.contains("step_value_textview: Heat the grill to medium."));
        assertTrue(screen.contains("step_value_textview: Cook the salmon and serve with lemon."));
        driver.back();
        // Back from the steps returns to the recipe page, where the heart is tapped; the next back
        // leaves RecipeActivity.
        driver.tap("favourite_imageview", 0);
        driver.back();
        assertEquals(MainActivity.class, driver.top().getClass());
        // The first heart on the list belongs to the salmon, so its selected drawable shows that
        // the list reloaded the change.
        ImageView heart = (ImageView) driver.find("favourite_imageview").get(0);
        assertEquals(R.drawable.ic_favourite_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());

        assertPreparationPresenterTakesNoArgumentsAndComesBackFromAParcel();
    }

    /** The preparation presenter takes a page without arguments, and comes back from a Parcel as itself. */
    private void assertPreparationPresenterTakesNoArgumentsAndComesBackFromAParcel() {
        // The fragment is built without arguments, so the presenter finds no recipe and getRecipe
        // returns null.
        RecipePreparationMainPresenter presenter = new RecipePreparationMainPresenter(new RecipePreparationFragment());
        assertNull(presenter.getRecipe());
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name with the data, and readParcelable uses it with the
        // test's class loader to rebuild the object.
        parcel.writeParcelable(presenter, 0);
        parcel.setDataPosition(0);
        assertEquals(RecipePreparationMainPresenter.class, parcel.readParcelable(getClass().getClassLoader()).getClass());
    }
}
