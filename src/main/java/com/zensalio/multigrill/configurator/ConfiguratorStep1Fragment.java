/*
 * First configurator step. It lists the level-0 categories in a grid and, on a tap, records the
 * choice in the presenter, then navigates to SUMMARY when the choice ends the tree or to STEP2
 * otherwise. The fragment registers itself as the presenter's step view in onActivityCreated and
 * calls init at once. init pushes subcategories back through showSubCategory, but only level 0 is
 * rendered here. The fragment detaches in onDestroy, so the singleton stops calling into it.
 */
package com.zensalio.multigrill.configurator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telterel.navigation.NavigationManager;
import com.telterel.utils.ui.ItemViewClickedListener;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.adapter.CategoryListAdapter;
import com.zensalio.kitchenapp.base.shared.adapter.decorator.CookingItemDecoration;
import com.zensalio.kitchenapp.databinding.FragmentConfiguratorStep1Binding;
import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.SubCategory;
import com.zensalio.multigrill.configurator.navigation.ConfiguratorActivityConfiguration;
import com.zensalio.multigrill.prod.R;

import java.util.ArrayList;

public class ConfiguratorStep1Fragment extends Fragment implements ConfiguratorStepContract.View, ItemViewClickedListener<Category> {
    /**
     * The adapter reports taps back to this fragment through onItemClicked.
     */
    private final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(this);
    private FragmentConfiguratorStep1Binding binding;
    private CookingItemDecoration itemDecoration;

    private ConfiguratorStepContract.UserActionsListener userActionsListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentConfiguratorStep1Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because it needs a Context. showSubCategory attaches it, so onViewCreated
        // must run before the presenter pushes data.
        itemDecoration = new CookingItemDecoration(requireContext(), R.dimen.cooking_grid_item_horizontal_padding, R.dimen.cooking_grid_item_vertical_padding, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.CookingFoodType);
    }

    @Override
    public void showSubCategory(int depth, SubCategory subCategory, Category selectedCategory) {
        // The presenter reports every level, deepest first. Deeper levels are ignored here, and a
        // null level-0 subcategory leaves the grid as it was.
        if (depth == 0 && subCategory != null) {
            binding.categoriesRecyclerview.setAdapter(categoryListAdapter);
            // The column count comes from an integer resource, so it can vary by screen
            // configuration.
            binding.categoriesRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.home_columns_number)));
            binding.categoriesRecyclerview.setItemAnimator(new DefaultItemAnimator());
            // Removing before adding stops the decoration from stacking when level 0 is reported
            // again, as happens after each selectCategory.
            binding.categoriesRecyclerview.removeItemDecoration(itemDecoration);
            binding.categoriesRecyclerview.addItemDecoration(itemDecoration);
            // A fresh copy of the values is submitted each time level 0 is reported.
            categoryListAdapter.submitList(new ArrayList<>(subCategory.getValues()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Attaching must come before init, because init's callbacks go to the attached view.
        // binding already exists here, since onCreateView has run.
        userActionsListener = ConfiguratorPresenter.getInstance().attachConfiguratorStepView(this);
        userActionsListener.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfiguratorPresenter.getInstance().detachConfiguratorStepView(this);
    }


    @Override
    public void onItemClicked(int position, Category item) {
        AnalyticsManager.INSTANCE.trackFoodTypeSelection(Analytics.INSTANCE.trimFileExtensions(item.getImage()));
        // selectCategory runs populateSubCategory synchronously, which calls showSubCategory on
        // this fragment again before navigation. For example, a level-0 category with a
        // configuration and no subcategory returns true and opens SUMMARY.
        if (userActionsListener.selectCategory(0, item)) {
            NavigationManager.loadScreen(getActivity(), ConfiguratorActivityConfiguration.SUMMARY);
        } else {
            NavigationManager.loadScreen(getActivity(), ConfiguratorActivityConfiguration.STEP2);
        }
    }
}
