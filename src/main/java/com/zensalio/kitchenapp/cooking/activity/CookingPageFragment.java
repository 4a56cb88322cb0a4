/*
 * Shows a grid of cooking categories supplied by CookingPagePresenter, which onCreateManager
 * creates as the fragment's manager. On every resume it tracks a screen view and has the presenter
 * rebuild its category list. It then either fills the RecyclerView with a CookingAdapter or shows
 * the no-data label, and re-highlights the cooking menu entry. Clicking a category records it in
 * analytics and opens MainActivity's configuration wizard with the category id in the extras under
 * "ex_cty_id".
 */
package com.zensalio.kitchenapp.cooking.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telterel.app.BaseManager;
import com.telterel.base.BaseFragment;
import com.telterel.utils.ui.ItemViewClickedListener;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.adapter.CookingAdapter;
import com.zensalio.kitchenapp.base.shared.adapter.decorator.CookingItemDecoration;
import com.zensalio.kitchenapp.cooking.presenter.CookingPagePresenter;
import com.zensalio.kitchenapp.cooking.view.CookingPageView;
import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.main.MainActivity;
import com.zensalio.multigrill.prod.R;

import java.util.List;

public class CookingPageFragment extends BaseFragment implements CookingPageView, ItemViewClickedListener<Category> {

    /**
     * Created once in onViewCreated and reattached on every setup call.
     */
    private CookingItemDecoration itemDecoration;

    /**
     * Looked up again on every setupCategoriesListView call.
     */
    private RecyclerView homeGridView;

    public CookingPagePresenter getCookingPagePresenter() {
        // Casts the BaseFragment manager; the value may be null, which setupCategoriesListView
        // checks for.
        return (CookingPagePresenter) this.getManager();
    }

    public CookingPageFragment() {
    }

////////////////////////////////////////////////////////////////////////////////////////////
// BaseFragment Implementation
////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BaseManager onCreateManager() {
        return new CookingPagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Inflating with a null parent means the root's XML layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_cooking_page, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after the view exists, so requireContext succeeds. onResume later attaches it
        // through setupCategoriesListView.
        itemDecoration = new CookingItemDecoration(requireContext(),
                R.dimen.cooking_grid_item_horizontal_padding,
                R.dimen.cooking_grid_item_vertical_padding,
                1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.CookingFood);
        // getView is non-null here because the view was created before resume. The whole setup
        // runs again on every resume, so the grid shows the presenter's current categories.
        setupCategoriesListView(getView());

        // RESTORE CURRENT HIGHTLIGHTING MENU SELECTION
        setCurrentMenuSelectionHighlighted(
                R.id.cooking_imageview,
                R.id.cooking_textview,
                R.id.cooking_selected_view, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getNavigationTag() {
        return CookingPageFragment.class.getName();
    }


////////////////////////////////////////////////////////////////////////////////////////////
// PRIVATE Implementation
////////////////////////////////////////////////////////////////////////////////////////////

    private void goToCategory(int categoryId) {
        Bundle extras = new Bundle();
        // The wizard receives the category id under this key.
        extras.putInt("ex_cty_id", categoryId);
        ((MainActivity) getMainActivity()).goToConfigurationWizard(extras);
    }


////////////////////////////////////////////////////////////////////////////////////////////
// PUBLIC Implementation
////////////////////////////////////////////////////////////////////////////////////////////

    public void setupCategoriesListView(View fragmentView) {

        // Stays null when there is no presenter, which leads to the empty state below.
        List<Category> configurationCategories = null;

        if (getCookingPagePresenter() != null) {
            getCookingPagePresenter().initConfigurationCategoriesList();
            configurationCategories = getCookingPagePresenter().getConfigurationCategories();
        }

        // A null list and an empty list both count as zero items and show the no-data label.
        int numItems = (configurationCategories != null) ? configurationCategories.size() : 0;

        homeGridView = fragmentView.findViewById(R.id.home_categories_grid);

        if (numItems > 0) {
            TextView noDataLabel = fragmentView.findViewById(R.id.home_nodata_label);
            noDataLabel.setVisibility(View.GONE);
            homeGridView.setVisibility(View.VISIBLE);

            // Tells RecyclerView that its own size does not depend on the adapter's contents.
            homeGridView.setHasFixedSize(true);

            // A fresh adapter is made on each call, with this fragment as the click listener that
            // receives onItemClicked.
            CookingAdapter entryAdapter = CookingAdapter.Companion.newInstance(
                    configurationCategories,
                    this,
                    1);

            homeGridView.setAdapter(entryAdapter);
            // The column count comes from an integer resource, so it can differ by device
            // configuration.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                    getResources().getInteger(R.integer.home_columns_number));
            homeGridView.setLayoutManager(layoutManager);
            homeGridView.setItemAnimator(new DefaultItemAnimator());
            // Removing before adding keeps exactly one copy of the decoration when setup runs on
            // each resume; adding alone would stack the spacing.
            homeGridView.removeItemDecoration(itemDecoration);
            homeGridView.addItemDecoration(itemDecoration);
        } else {
            // Empty state: the grid is hidden and only the no-data label is shown.
            homeGridView.setVisibility(View.GONE);
            TextView noDataLabel = fragmentView.findViewById(R.id.home_nodata_label);
            noDataLabel.setVisibility(View.VISIBLE);
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////
// CLICK
////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClicked(int position, Category category) {
        // The same category id is tracked first and then used for navigation.
        AnalyticsManager.INSTANCE.trackFoodSelection(category.getId());
        goToCategory(category.getId());
    }
}
