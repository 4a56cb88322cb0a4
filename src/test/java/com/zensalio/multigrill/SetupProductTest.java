/*
 * Walks a fresh app to the product page and checks its list. The list must stay the same after a
 * refresh triggered through SwipeRefreshLayout's listener and after a round trip to the how-to
 * page. Choosing a product must enable Continue and set the product id. It then builds a category
 * row from ProductCategoryArrayAdapter to check its checked state and icon visibility. It also
 * attaches a SDPullToRefreshContainerView over the current page to check that a drag which returns
 * to its start neither refreshes nor presses or long-clicks a row. products() reads every
 * selector_product_item_label text in find order.
 */
package com.zensalio.multigrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telterel.utils.ui.SDPullToRefreshContainerView;
import com.zensalio.kitchenapp.base.shared.adapter.CheckableView;
import com.zensalio.kitchenapp.base.shared.adapter.ProductCategoryArrayAdapter;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.settings.activity.HowToFindYourProductModelActivity;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.multigrill.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The product page lists the server's products of the first category, refreshes on a pull, and links the how-to page; a category row shows its check. */
@RunWith(RobolectricTestRunner.class)
public class SetupProductTest {

    private static List<String> products(AppDriver driver) {
        return driver.find("selector_product_item_label").stream()
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void productsPageListsRefreshesAndOpensHowToFindTheModel() {
        AppDriver driver = new AppDriver().launch();
        driver.settle(3000);
        // Any language works here, and index 0 followed by Continue opens the product page.
        driver.tap("selector_language_item_label", 0);
        driver.tap("settings_next_button", 0);
        // The same expected list is compared after the refresh and after the how-to round trip, so
        // neither may reorder or drop products.
        List<String> expected = Arrays.asList("Grill GC-200", "Grill GC-300");
        assertEquals(expected, products(driver));
        // Continue stays disabled until a product is tapped.
        assertFalse(driver.find("settings_next_button").get(0).isEnabled());

        // A pull calls the listener that the page gave its SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) driver.find("product_swipe_refresh").get(0);
        // This reads SwipeRefreshLayout's private mListener by reflection and calls it directly
        // instead of simulating a drag. A renamed field makes getField fail.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        driver.settle(500);
        // After settling, the page must have switched the spinner off.
        assertFalse(swipe.isRefreshing());
        assertEquals(expected, products(driver));

        driver.tap("find_model_textview", 0);
        assertTrue(driver.top() instanceof HowToFindYourProductModelActivity);
        driver.tap("toolbar_back_imageview", 0);
        assertTrue(driver.top() instanceof SettingsActivity);
        assertEquals(expected, products(driver));

        // Index 1 is "Grill GC-300", whose id is expected to be "101".
        driver.tap("selector_product_item_label", 1);
        assertTrue(driver.find("settings_next_button").get(0).isEnabled());
        assertEquals("101", ((SettingsActivity) driver.top()).getProductId());

        // A row of the category page shows its checked state, set or toggled.
        SettingsActivity settings = (SettingsActivity) driver.top();
        // A null convertView makes getView build a new row, and the FrameLayout is only the parent
        // for inflation.
        CheckableView row = (CheckableView) new ProductCategoryArrayAdapter(settings, Collections.singletonList(new ProductCategory()))
                .getView(0, null, new FrameLayout(settings));
        View icon = row.findViewById(R.id.selector_product_category_item_check_icon);
        row.setChecked(true);
        assertTrue(row.isChecked());
        assertEquals(View.VISIBLE, icon.getVisibility());
        row.toggle();
        assertFalse(row.isChecked());
        // Unchecking hides the icon as INVISIBLE, not GONE, so the row keeps its width.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        // The categories page's pull-to-refresh list (shown when there are no categories): a row is
        // touched, the list pulled past full height and dragged back to its start, then released.
        Activity page = driver.top();
        SDPullToRefreshContainerView pull = new SDPullToRefreshContainerView(page);
        ListView list = new ListView(page);
        list.setAdapter(new ArrayAdapter<>(page, android.R.layout.simple_list_item_1, expected));
        // The one-element array lets the lambda record the long click.
        boolean[] longClicked = {false};
        list.setOnItemLongClickListener((parent, view, position, id) -> longClicked[0] = true);
        pull.setList(list);
        List<Integer> states = new ArrayList<>();
        pull.setOnChangeStateListener((view, state) -> states.add(state));
        // addContentView lays the container over the page so it gets measured and can take
        // touches.
        page.addContentView(pull, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        driver.settle(100);
        // Y values run down from 20 through 30 and 100 to 110, which is 90 pixels below the start,
        // then back up to 25 and 24.
        int[] ys = {20, 30, 100, 110, 25, 24};
        for (int i = 0; i < ys.length; i++) {
            // Each event gets time i milliseconds at x 50, with DOWN first and MOVE after.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, ys.length, MotionEvent.ACTION_UP, 50, 24, 0));
        driver.settle(1000);
        assertFalse(states.toString(), states.contains(3)); // no refresh
        // After the drag no row may stay pressed, and the long-click listener must not have fired.
        assertFalse(list.getChildAt(0).isPressed() || longClicked[0]);
    }
}
