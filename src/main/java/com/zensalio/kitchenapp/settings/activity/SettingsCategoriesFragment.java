/*
 * Lets the user pick a product category from a pull-to-refresh list inside SettingsActivity, which
 * holds the category data and the chosen category and product. onCreateView builds the click
 * listener first and then wires the list to it. onDestroyView tears both down, so the next view is
 * wired afresh. updateCategoriesList fills the list and restores a selection. Any pick, by tap or
 * by restore, sets the category, clears the product id and enables the shared Continue button.
 * mCurrentSelection outlives the view, so a tapped row is reapplied when the list is rebuilt.
 */
package com.zensalio.kitchenapp.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseFragment;
import com.telterel.utils.ui.SDPullToRefreshContainerView;
import com.zensalio.kitchenapp.base.shared.adapter.ProductCategoryArrayAdapter;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.utils.DeviceManager;
import com.zensalio.multigrill.prod.R;

import java.util.List;

/**
 * This fragment is called to set up product category the user is about to select.
 *
 */

public class SettingsCategoriesFragment extends BaseFragment {

    /**
     * Set once per view in setupCategoriesList and nulled in unsetupCategoriesList. Its null state
     * is what lets setupCategoriesList run again for a new view.
     */
    private ListView mListCategories;

    /**
     * Row index of the last tap, null until the first tap. It is not cleared in onDestroyView, so
     * updateCategoriesList checks it against the new list's size before reusing it.
     */
    private Integer mCurrentSelection;

    /**
     * Created lazily by setupListeners and dropped by unsetupListeners. It must exist before
     * setupCategoriesList hands it to the list.
     */
    private AdapterView.OnItemClickListener mOnListCategoriesListener;

    @Override
    public String getNavigationTag() {
        Log.d("STACK", "FRAGMENT_TO_SETTINGS_CATEGORIES_FRAGMENT" );
        return "FRAGMENT_TO_SETTINGS_CATEGORIES_FRAGMENT";
    }


    public SettingsActivity getSettingsActivity() {
        return (SettingsActivity)getActivityTyped();
    }

    @Override
    public BaseManager onCreateManager() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tells the activity which page is showing and makes its Back button visible.
        getSettingsActivity().setCurrentPage("SettingsCategoriesFragment");
        getSettingsActivity().setBackButtonVisibility(View.VISIBLE);

        View rootView = inflater.inflate(R.layout.fragment_selector_product_category, null);

        // Order matters: setupCategoriesList attaches mOnListCategoriesListener to the list. If
        // the listener were built second, null would be attached and taps would do nothing.
        setupListeners();
        setupCategoriesList(rootView);


        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity's lateral view is hidden only on tablets. INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if (DeviceManager.isTablet( getContext() ) )
        {
            getSettingsActivity().setLateralViewVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the activity's updatesCategories is called
        // each time this page returns to the front.
        getSettingsActivity().updatesCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is dropped before the list is unwired. The next onCreateView rebuilds both.
        unsetupListeners();
        unsetupCategoriesList();
    }

    public void setupListeners() {
        if( mOnListCategoriesListener==null ) {
            mOnListCategoriesListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The category id is read from the row view's tag, which must be a String or
                    // null. Any other tag type makes the cast throw.
                    view.setSelected(true);
                    mCurrentSelection = position;
                    String category_id = (String)view.getTag();
                    getSettingsActivity().setCategory(category_id);
                    // reset the selected product.
                    getSettingsActivity().setProductId(null);
                    // Continue becomes usable only once a category has been chosen.
                    updateButtonContinue(true);
                }
            };
        }
    }

    public void unsetupListeners() {
        if( mOnListCategoriesListener!=null ) {
            mOnListCategoriesListener = null;
        }
    }

    public void setupCategoriesList(View rootView) {
        // Runs once per view: if mListCategories is already set, the list is not rewired.
        if( mListCategories==null ) {
            mListCategories = rootView.findViewById(R.id.fragment_selector_product_category_listview);
            mListCategories.setOnItemClickListener(mOnListCategoriesListener);

            SDPullToRefreshContainerView lRefreshableContainer = rootView.findViewById(R.id.fragment_selector_product_category_listview_refreshable_container);
            lRefreshableContainer.setList( mListCategories );
            // The refresh header row is inflated with no parent and handed to the container.
            lRefreshableContainer.setRefreshHeader( ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pull_to_refresh_row, null) );
            lRefreshableContainer.setOnChangeStateListener(new SDPullToRefreshContainerView.OnChangeStateListener() {
                @Override
                public void onChangeState(SDPullToRefreshContainerView iSDPullToRefreshContainerView, int iState) {
                    // state 3: the list has been pulled to refresh
                    if (iState == 3) {
                        // completeRefresh runs before loadCategories is asked for data, so the
                        // refresh state ends without waiting for the load.
                        iSDPullToRefreshContainerView.completeRefresh();

                        getSettingsActivity().loadCategories();
                    }
                }
            });
        }
    }


    /**
     * Does nothing once the view is gone. A null or empty list shows the no-data label. Otherwise,
     * a tapped position still inside the list wins over the activity's current category. Either
     * path re-applies the category, clears the product and enables Continue.
     */
    public void updateCategoriesList() {
        if( getView()!=null ) {
            View noDataLabel = getView().findViewById(R.id.fragment_selector_product_category_listview_nodata_label);
            if (mListCategories != null) {
                // Categories are requested for the activity's current language id.
                List<ProductCategory> lListProductCategory = getSettingsActivity().getProductCategoriesList(getSettingsActivity().getLanguageId());
                if (lListProductCategory != null && !lListProductCategory.isEmpty()) {
                    ProductCategoryArrayAdapter lProductCategoryArrayAdapter = new ProductCategoryArrayAdapter(getActivityTyped(), lListProductCategory);
                    mListCategories.setAdapter(lProductCategoryArrayAdapter);
                    // Example: with a 5-item list, a saved tap at 3 is restored. A saved 6 fails
                    // the size check, so the activity's current category is looked up instead.
                    if (mCurrentSelection != null && mCurrentSelection < lListProductCategory.size()) {
                        mListCategories.setItemChecked(mCurrentSelection, true);
                        mListCategories.setSelection(mCurrentSelection);
                        ProductCategory lProductCategory = lListProductCategory.get(mCurrentSelection);
                        getSettingsActivity().setCategory(lProductCategory.getCategoryId());
                        // reset the selected product.
                        getSettingsActivity().setProductId(null);
                        updateButtonContinue(true);
                    } else {
                        ProductCategory lCurrentProductCategory = getSettingsActivity().getCurrentProductCategory();
                        if (lCurrentProductCategory != null) {
                            for (int i = 0; i < lListProductCategory.size(); i++) {
                                ProductCategory lProductCategory = lListProductCategory.get(i);
                                // Rows are matched to the activity's category by getId, but
                                // setCategory receives getCategoryId, a different field. The loop
                                // has no break, so each matching row is checked and applied.
                                if (lProductCategory.getId().equals(lCurrentProductCategory.getId())) {
                                    mListCategories.setItemChecked(i, true);
                                    mListCategories.setSelection(i);
                                    getSettingsActivity().setCategory(lProductCategory.getCategoryId());
                                    // reset the selected product.
                                    getSettingsActivity().setProductId(null);
                                    updateButtonContinue(true);
                                }
                            }
                        }
                    }
                    // Both filled branches end here: the list is shown and the no-data label
                    // hidden, even if no row matched.
                    noDataLabel.setVisibility(View.GONE);
                    mListCategories.setVisibility(View.VISIBLE);
                } else {
                    noDataLabel.setVisibility(View.VISIBLE);
                    mListCategories.setVisibility(View.GONE);
                }
            } else {
                // Without a list view, only the label is shown and nothing else changes.
                noDataLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void unsetupCategoriesList() {
        if( mListCategories!=null ) {
            mListCategories.setAdapter(null);
            mListCategories.setOnItemClickListener(null);
            mListCategories = null;
        }
    }

    /**
     * Searching from the root view, not this fragment's layout, lets it reach a button outside the
     * fragment. Nothing happens while the fragment has no view.
     */
    public void updateButtonContinue(boolean iEnabled) {
        if( getView()!=null ) {
            View lButton = getView().getRootView().findViewById(R.id.settings_next_button);
            lButton.setEnabled(iEnabled);
        }
    }

}
