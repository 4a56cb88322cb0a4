package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.kitchenapp.myproduct.activity.MyProductFragment;
import com.zensalio.kitchenapp.recipes.RecipeMainFragment;
import com.zensalio.multigrill.configurator.ConfiguratorActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: Home shows the cooking categories and two recipes, links to the tabs, and a category opens the configurator. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsCategoriesAndTwoRecipesAndLinksOnward() {
        AppDriver driver = Setup.done();
        String screen = driver.screenText();
        assertTrue(screen, screen.contains("dish_name_textview: Meat"));
        // The product has three recipes in English; Home recommends two of them.
        assertEquals(2, ((RecyclerView) driver.find("recent_recipes_recyclerview").get(0)).getAdapter().getItemCount());

        driver.tap("recent_recipes_textview", 0);
        assertTrue(shown(driver) instanceof RecipeMainFragment);
        driver.tap("bottom_menu_home", 0);
        driver.tap("appliance_textview", 1); // the menu's label comes first, then Home's appliance card
        assertTrue(shown(driver) instanceof MyProductFragment);
        driver.tap("bottom_menu_home", 0);
        driver.tap("parent_view", 0);
        assertEquals(ConfiguratorActivity.class, driver.top().getClass());
        assertTrue(driver.top().getIntent().hasExtra("ex_cty_id"));
    }

    private static Object shown(AppDriver driver) {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
