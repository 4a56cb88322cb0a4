package com.zensalio.multigrill.configurator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telterel.navigation.NavigationManager;
import com.telterel.navigation.screen.ScreenComponent;
import com.telterel.utils.ui.ItemViewClickedListener;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.adapter.CategoryListAdapter;
import com.zensalio.kitchenapp.base.shared.adapter.decorator.CookingItemDecoration;
import com.zensalio.multigrill.base.model.Category;
import com.zensalio.multigrill.base.model.SubCategory;
import com.zensalio.multigrill.configurator.navigation.ConfiguratorActivityConfiguration;
import com.zensalio.multigrill.prod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Refines the food type of step 1 through levels 1 to 3, one level at a time: the first level
 * without a selection, or the deepest one when every level has one.
 */
public class ConfiguratorStep2Fragment extends Fragment implements ConfiguratorStepContract.View, ItemViewClickedListener<Category>, ScreenComponent {
    private final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(this);
    /**
     * Indexed by level as the presenter last showed it; level 0 is the food type of step 1.
     */
    private final SubCategory[] subCategories = new SubCategory[4];
    private final Category[] selectedCategories = new Category[4];
    private int currentLevel;
    private TextView pathTextView;

    private ConfiguratorStepContract.UserActionsListener userActionsListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_configurator_step2, container, false);
        pathTextView = rootView.findViewById(R.id.configurator_step2_path);

        RecyclerView recyclerView = rootView.findViewById(R.id.configurator_step2_recyclerview);
        recyclerView.setAdapter(categoryListAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.home_columns_number)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new CookingItemDecoration(requireContext(), R.dimen.cooking_grid_item_horizontal_padding, R.dimen.cooking_grid_item_vertical_padding, 1));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.CookingConfig);
    }

    @Override
    public void showSubCategory(int depth, SubCategory subCategory, Category selectedCategory) {
        subCategories[depth] = subCategory;
        selectedCategories[depth] = selectedCategory;

        // The presenter notifies the deepest level first, so the level shown is right once the
        // shallowest one has been notified.
        currentLevel = 0;
        for (int i = 1; i < subCategories.length && subCategories[i] != null; i++) {
            currentLevel = i;
            if (selectedCategories[i] == null) {
                break;
            }
        }
        if (currentLevel > 0) {
            // The choices so far, food type first: "Beef steak › 2 cm".
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < currentLevel; i++) {
                if (selectedCategories[i] != null) {
                    titles.add(selectedCategories[i].getTitle());
                }
            }
            pathTextView.setText(TextUtils.join(" › ", titles));
            categoryListAdapter.submitList(new ArrayList<>(subCategories[currentLevel].getValues()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // As in step 1: init immediately calls back into showSubCategory, which uses the views.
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
        // A leaf with a configuration ends the choice; otherwise the next level is shown.
        if (userActionsListener.selectCategory(currentLevel, item)) {
            NavigationManager.loadScreen(getActivity(), ConfiguratorActivityConfiguration.SUMMARY);
        }
    }

    /**
     * Back clears the choice of the level shown and goes up one level; from level 1 it leaves for
     * step 1.
     */
    @Override
    public boolean checkOnBackPressed() {
        userActionsListener.resetSelectedCategory(currentLevel);
        if (currentLevel > 1) {
            userActionsListener.resetSelectedCategory(currentLevel - 1);
            userActionsListener.init();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void updateUI(Object... params) {
    }
}
