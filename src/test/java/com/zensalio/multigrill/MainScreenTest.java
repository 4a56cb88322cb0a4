/*
 * Walks the bottom menu through each tab from the finished setup, checking which page fills the
 * content frame and which menu label is selected. It then presses back twice, first reaching Home
 * and then leaving the app. Finally it round-trips a MainPresenter through a Parcel.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zensalio.kitchenapp.cooking.activity.CookingPageFragment;
import com.zensalio.kitchenapp.home.activity.HomePageFragment;
import com.zensalio.kitchenapp.main.presenter.MainPresenter;
import com.zensalio.kitchenapp.myproduct.activity.MyProductFragment;
import com.zensalio.kitchenapp.profile.FavouritesFragment;
import com.zensalio.kitchenapp.recipes.RecipeMainFragment;
import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom menu opens and highlights each tab; back goes to Home, then leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Menu label ids in the same order as the buttons and page classes in the test, so index i in
     * each array refers to the same tab.
     */
    private static final int[] LABELS = {R.id.home_textview, R.id.cooking_textview, R.id.recipes_textview,
            R.id.appliance_textview, R.id.profile_textview};

    @Test
    public void bottomMenuOpensTabsAndBackGoesHomeThenLeaves() {
        AppDriver driver = Setup.done();
        assertEquals(MainActivity.class, driver.top().getClass());
        String[] buttons = {"bottom_menu_home", "bottom_menu_cooking", "bottom_menu_recipes", "bottom_menu_appliance", "bottom_menu_profile"};
        Class<?>[] tabs = {HomePageFragment.class, CookingPageFragment.class, RecipeMainFragment.class,
                MyProductFragment.class, FavouritesFragment.class};
        // Home comes last, so it too is opened by a tap from another tab and is not just seen as
        // the start page.
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            driver.tap(buttons[tab], 0);
            assertShown(driver, tab, tabs[tab]);
        }
        // From a tab other than Home, the first back returns to Home instead of leaving.
        driver.tap("bottom_menu_recipes", 0);
        driver.back();
        assertShown(driver, 0, HomePageFragment.class);
        driver.back();
        // The second back, from Home, leaves AppDriver's stack empty.
        assertTrue(driver.stack.isEmpty());

        assertMainPresenterIsSavedWithoutAnOrientation();
    }

    /** The main presenter saves its state before it has locked an orientation (or when none fits the screen). */
    private static void assertMainPresenterIsSavedWithoutAnOrientation() {
        // The activity is only built, not created, so the presenter is saved before any screen
        // setup.
        MainPresenter presenter = new MainPresenter(Robolectric.buildActivity(MainActivity.class).get());
        Parcel parcel = Parcel.obtain();
        presenter.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before reading back what writeToParcel wrote.
        parcel.setDataPosition(0);
        assertNotNull(MainPresenter.CREATOR.createFromParcel(parcel));
    }

    /** The tab's page fills the content frame and only its menu entry is highlighted. */
    private static void assertShown(AppDriver driver, int tab, Class<?> page) {
        FragmentActivity main = (FragmentActivity) driver.top();
        // The page class is compared exactly, so a subclass would fail.
        assertEquals(page, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        View menu = main.findViewById(R.id.activity_menu);
        for (int i = 0; i < LABELS.length; i++) {
            // Exactly one label, the one at index tab, must be selected; the message names the
            // page and the label index.
            assertEquals(page.getSimpleName() + " highlight " + i, i == tab, menu.findViewById(LABELS[i]).isSelected());
        }
    }
}
