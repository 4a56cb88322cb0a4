/*
 * Drives a step-by-step setup flow. It starts on the language page, moves to categories or
 * products, and finally starts SyncActivity with the selection. Page state (current page,
 * language, category, product id) lives in SettingsPresenter. The activity keeps references to the
 * page fragments it created, so that the updatesX callbacks can refresh whichever page is showing.
 * The Next button routes on the presenter's current page. Back, from the button or the system,
 * pops through NavigationManager and clears references according to the code it returns. A sync
 * result of 1 replaces the flow with a welcome fragment.
 */
package com.zensalio.kitchenapp.settings.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telterel.base.BaseActivity;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.utils.LocaleLoadingManager;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.settings.presenter.SettingsPresenter;
import com.zensalio.kitchenapp.settings.view.SettingsView;
import com.zensalio.kitchenapp.sync.activity.SyncActivity;
import com.zensalio.multigrill.prod.R;

import java.util.List;

/**
 * SettingsActivity: activity root of the settings screens.
 * The language, categories and products screens are loaded through NavigationManager.
 */

public class SettingsActivity extends BaseActivity implements SettingsView {

    /**
     * Each reference is set when its page is loaded and cleared when that page is popped or the
     * activity ends. A null reference means the update call for that page is skipped.
     */
    private SettingsCategoriesFragment mSettingsCategoriesFragment;
    private SettingsProductsFragment mSettingsProductsFragment;
    private SettingsLanguageFragment mSettingsLanguageFragment;

    @Override
    public SettingsPresenter onCreateManager() {
        return new SettingsPresenter(this);
    }

    public String getNavigationTag() {
        return SettingsActivity.class.getName();
    }

    public SettingsPresenter getPresenter() {
        return getManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        initActionBar();
        initUI();


        // The flag defaults to true when the extra is missing.
        if (getIntent() != null) setFromSettingActivity(getIntent().getBooleanExtra("IS_FROM_SETTING_ACTIVITY", true));

        // A null value means the presenter imposes no orientation.
        Integer orientationFixed = getPresenter().lockScreenOrientation();
        if (orientationFixed != null) setRequestedOrientation(orientationFixed);

        // On recreation, NavigationManager is popped once before the language page is loaded
        // again.
        if (savedInstanceState != null) NavigationManager.getInstance().popFragment(this);
        // The flow always restarts at the language page, and that page is added to the back stack.
        loadPhoneSettingFragment("SettingsLanguageFragment");

        checkPermission(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only pages that are currently referenced are saved. The keys must match the ones read in
        // onRestoreInstanceState.
        if (mSettingsCategoriesFragment != null) {
            getSupportFragmentManager().putFragment(outState, "settingsCategoriesFragment", mSettingsCategoriesFragment);
        }
        if (mSettingsProductsFragment != null) {
            getSupportFragmentManager().putFragment(outState, "settingsProductsFragment", mSettingsProductsFragment);
        }
        if (mSettingsLanguageFragment != null) {
            getSupportFragmentManager().putFragment(outState, "settingsLanguageFragment", mSettingsLanguageFragment);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Each lookup has its own try block, so a failure on one key still lets the others
        // restore. The instanceof check also skips null or mismatched results.
        try {

            Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, "settingsCategoriesFragment");
            if (fragment instanceof SettingsCategoriesFragment) {
                mSettingsCategoriesFragment = (SettingsCategoriesFragment) fragment;
            }
        } catch (Throwable t) {
            Log.e("SettingsAct", "Error", t);
        }
        try {
            Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, "settingsProductsFragment");
            if (fragment instanceof SettingsProductsFragment) {
                mSettingsProductsFragment = (SettingsProductsFragment) fragment;
            }
        } catch (Throwable t) {
            Log.e("SettingsAct", "Error", t);
        }
        try {
            Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, "settingsLanguageFragment");
            if (fragment instanceof SettingsLanguageFragment) {
                mSettingsLanguageFragment = (SettingsLanguageFragment) fragment;
            }
        } catch (Throwable t) {
            Log.e("SettingsAct", "Error", t);
        }

    }

    private void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences and locale are reloaded on every resume, so the presenter refreshes the
        // product against current values.
        PrefManager prefManager = PrefManager.getInstance().load();
        LocaleManager localeManager = LocaleManager.getInstance().load();
        getPresenter().refreshProduct(prefManager, localeManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mSettingsCategoriesFragment = null;
        mSettingsProductsFragment = null;
        mSettingsLanguageFragment = null;

        // The presenter is freed on both finish and destroy, so freeResources may run twice.
        if (getPresenter() != null) getPresenter().freeResources();
        LocaleManager.freeResources();
        LocaleLoadingManager.freeResources();
        super.onDestroy();
    }

    public void goToMainActivity() {
        finish();
    }

    @Override
    public void finish() {
        if (getPresenter() != null) getPresenter().freeResources();

        NavigationManager.freeResources();
        super.finish();
    }

    private void initUI() {
        Button backButton = findViewById(R.id.settings_back_button);
        backButton.setOnClickListener(v -> {
            // This reads the page before the pop, so the back button is hidden when leaving the
            // language page.
            if (getPresenter().getCurrentPage().equals("SettingsLanguageFragment")) {
                findViewById(R.id.settings_back_button).setVisibility(View.GONE);
            }

            // Code 1 clears the categories and products references and resets the product id to
            // "". Code 2 clears only the products reference. Unlike onBackPressed, this path
            // ignores 0, so it never exits the activity.
            switch (goBack()) {
                case 1:
                    mSettingsCategoriesFragment = null;
                    mSettingsProductsFragment = null;
                    setProductId("");
                    break;
                case 2:
                    mSettingsProductsFragment = null;
                    break;
            }
        });

        Button nextButton = findViewById(R.id.settings_next_button);
        nextButton.setOnClickListener(v -> {
            switch (getPresenter().getCurrentPage()) {
                case "SettingsLanguageFragment":
                    // Only the language page logs the lowercase language. It then falls through to
                    // the shared path.
                    AnalyticsManager.INSTANCE.trackLanguageSelection(getPresenter().getLanguage().toLowerCase());
                    // falls through
                case "SettingsAllFragment":

                    // If categories exist for the language, the first one is chosen and the
                    // categories page is skipped. For example, categories [A, B] select A and go
                    // straight to products. A null or empty list shows the categories page
                    // instead.
                    List<ProductCategory> categoryList = getProductCategoriesList(getLanguageId());
                    if (categoryList != null && !categoryList.isEmpty()) {
                        setCategory(categoryList.get(0).getCategoryId());
                        // Clears any earlier product choice, so the products page starts with none
                        // selected.
                        setProductId(null);
                        loadPhoneSettingFragment("SettingsProductsFragment");
                    } else {
                        loadPhoneSettingFragment("SettingsCategoriesFragment");
                    }

                    break;
                case "SettingsCategoriesFragment":
                    loadPhoneSettingFragment("SettingsProductsFragment");
                    break;

                case "SettingsProductsFragment":
                    // Linear search for the product whose id equals the presenter's product id. If
                    // nothing matches, or no product is chosen, Next does nothing.
                    List<Product> products = getPresenter().getProductsList(getLanguageId());
                    Product product = null;
                    if (products != null && !products.isEmpty()) {
                        for (int i = 0; i < products.size(); i++) {
                            Product productTemp = products.get(i);
                            if (productTemp.getProductId().equals(getPresenter().getProductId())) {
                                product = productTemp;
                                break;
                            }
                        }
                    }

                    if (product != null) {
                        setCategory(product.getCategoryId());
                        // The category is stored both on the presenter and in preferences before
                        // the sync starts.
                        PrefManager.getInstance().setProductCategoryId(product.getCategoryId());
                        AnalyticsManager.INSTANCE.trackApplianceSelection(product.getTitle());
                        getPresenter().fireStartSync();
                    }
                    break;
            }
        });
    }

    /**
     * Sends the chosen language, category, product id, product title and image URL, plus a flag
     * set to true, under the short extra keys. Request code 0 is the one checked in
     * onActivityResult. getProductObject must be non-null here.
     */
    @Override
    public void startSync() {
        if (getPresenter() != null) {
            Intent i = new Intent(this, SyncActivity.class);

            i.putExtra("EL", getPresenter().getLanguage());
            i.putExtra("EPC", getPresenter().getCategory());
            i.putExtra("EPI", getPresenter().getProductId());
            i.putExtra("EPT", getPresenter().getProductObject().getTitle());
            i.putExtra("EPU", getPresenter().getProductObject().getImageUrl());
            i.putExtra("EFSG", true);
            startActivityForResult(i, 0);

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Result 1 ends the flow. Page references are dropped, the stack is popped to the main
            // entry, the bottom navigation is hidden, and the welcome fragment is shown in
            // content_frame.
            if (resultCode == 1) {
                setResult(RESULT_OK);
                mSettingsCategoriesFragment = null;
                mSettingsProductsFragment = null;
                mSettingsLanguageFragment = null;
                NavigationManager.getInstance().popFragmentToMain(this);
                findViewById(R.id.settings_bottom_navigation).setVisibility(View.GONE);
                SettingsWelcomeFragment fragment = new SettingsWelcomeFragment();
                NavigationManager.getInstance().loadFragment(this, fragment, true, R.id.content_frame);


            } else {
                setResult(RESULT_CANCELED);
                // Any other result re-shows the products page, if one exists, by removing it and
                // loading it again without a back-stack entry.
                if (mSettingsProductsFragment != null) {
                    NavigationManager.getInstance().removeFragment(mSettingsProductsFragment);
                    NavigationManager.getInstance().loadFragment(this, mSettingsProductsFragment, false);
                }
            }
        }
    }

    public void loadPhoneSettingFragment(String phoneFragmentType) {
        // Loading adds to the back stack by default.
        loadPhoneSettingFragment(phoneFragmentType, true);
    }

    public void loadPhoneSettingFragment(String phoneFragmentType, boolean addToBackstack) {
        // Without a context nothing changes. Otherwise the current page is recorded before the
        // fragment is created, even for an unrecognized type string.
        if (getContext() != null) {
            getPresenter().setCurrentPage(phoneFragmentType);

            switch (phoneFragmentType) {
                case "SettingsLanguageFragment": {
                    mSettingsLanguageFragment = new SettingsLanguageFragment();
                    NavigationManager.getInstance().loadFragment(this, mSettingsLanguageFragment, addToBackstack);
                }
                break;

                // This page type reuses the language fragment and shares the same reference.
                case "SettingsAllFragment": {
                    mSettingsLanguageFragment = new SettingsLanguageFragment();
                    NavigationManager.getInstance().loadFragment(this, mSettingsLanguageFragment, addToBackstack);
                }
                break;

                case "SettingsCategoriesFragment": {
                    mSettingsCategoriesFragment = new SettingsCategoriesFragment();
                    NavigationManager.getInstance().loadFragment(this, mSettingsCategoriesFragment, addToBackstack);
                }
                break;

                case "SettingsProductsFragment": {
                    mSettingsProductsFragment = new SettingsProductsFragment();
                    NavigationManager.getInstance().loadFragment(this, mSettingsProductsFragment, addToBackstack);
                }
                break;
            }
        }
    }

    public void setBackButtonVisibility(int visibility) {
        findViewById(R.id.settings_back_button).setVisibility(visibility);
    }

    public void setLateralViewVisibility(int visibility) {
        // Only sensor-landscape layouts have views tagged "HOWTO" toggled. In other orientations
        // the call does nothing.
        if (getPresenter().getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            List<View> howToViews = getViewsByTag(findViewById(android.R.id.content), "HOWTO");
            for (View v : howToViews) {
                v.setVisibility(visibility);
            }
        }
    }

    /*
     * MANAGE BACK BUTTON
     * */
    public void onBackPressed() {
        switch (goBack()) {
            // Code 0 leaves the activity with RESULT_CANCELED.
            case 0:
                exitAction();
                break;
            case 1:
                mSettingsCategoriesFragment = null;
                mSettingsProductsFragment = null;
                setProductId("");
                break;
            case 2:
                mSettingsProductsFragment = null;
                break;
        }
    }

    /**
     * Returns 0 when there is no context, which onBackPressed treats as an exit.
     */
    public int goBack() {
        if (getContext() != null) {
            return NavigationManager.getInstance().popFragment(this);
        } else {
            return 0;
        }
    }

    public void exitAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void setCurrentPage(String page) {
        getPresenter().setCurrentPage(page);
    }

    public Product getCurrentProduct() {
        return getPresenter().getCurrentProduct();
    }

    public ProductCategory getCurrentProductCategory() {
        return getPresenter().getCurrentProductCategory();

    }


    public List<ProductCategory> getProductCategoriesList(String lang) {
        return getPresenter().getProductCategoriesList(lang);
    }

    public String getCurrentLanguage() {
        return getPresenter().getCurrentLanguage();
    }

    public void setFromSettingActivity(boolean fromSettingActivity) {
        getPresenter().setFromSettingActivity(fromSettingActivity);
    }

    public List<Product> getProductsList(String lang) {
        return getPresenter().getProductsList(lang);
    }

    public String[] getLanguagesList(String selectedProductId) {
        return getPresenter().getLanguagesList(selectedProductId);
    }

    public void setProductId(String id) {
        getPresenter().setProductId(id);
    }

    public String getProductImageUrl() {
        // The image path is appended to the base attachments URL string, so getProductObject must
        // not be null.
        return getString(R.string.base_attachments_url) + getPresenter().getProductObject().getImageUrl();
    }

    public String getProductId() {
        return getPresenter().getProductId();
    }

    public void setLanguageId(String languageId) {
        getPresenter().setLanguage(languageId);
    }

    public String getLanguageId() {
        return getPresenter().getLanguage();
    }

    public void setCategory(String categId) {
        getPresenter().setCategory(categId);
    }

    public void loadCategories() {
        getPresenter().loadCategoriesRequest();
    }

    public void loadProducts() {
        getPresenter().loadProductsRequest();
    }

    /**
     * The three update methods refresh only the fragment that is currently referenced. They do
     * nothing after that page was popped or the flow was reset.
     */
    public void updatesCategories() {
        if (mSettingsCategoriesFragment != null) {
            mSettingsCategoriesFragment.updateCategoriesList();
        }
    }

    public void updatesProducts() {
        if (mSettingsProductsFragment != null) {
            mSettingsProductsFragment.updateProductsList();
        }
    }

    public void updatesLanguages() {
        if (mSettingsLanguageFragment != null) {
            mSettingsLanguageFragment.updateLanguagesList();
        }
    }
}
