package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telterel.utils.ui.AutoResizeTextView;
import com.zensalio.kitchenapp.myproduct.activity.MyProductFragment;
import com.zensalio.kitchenapp.recipes.RecipeMainFragment;
import com.zensalio.multigrill.configurator.ConfiguratorActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Home shows the cooking categories and two recipes, links to the tabs, and a category opens the configurator. */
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

    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerTitleFitsEachTextAndTakesSizesInSp() {
        AutoResizeTextView title = (AutoResizeTextView) Setup.done().find("header_title_textview").get(0);
        int width = title.getWidth() - title.getCompoundPaddingLeft() - title.getCompoundPaddingRight();
        title.setText("iiiiiiiiiiiiiiii");
        title.setText("WWWWWWWWWWWWWWWW"); // as long, but wider: it is made smaller to fit
        assertTrue(title.getPaint().measureText("WWWWWWWWWWWWWWWW") <= width);
        title.setText("Hello!");
        title.setTextSize(20); // sp, as for any TextView: 40 px on this screen, less one to fit
        assertEquals(39f, title.getTextSize(), 0f);
        title.setText(null);
        assertEquals("", title.getText().toString());
    }

    private static Object shown(AppDriver driver) {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
