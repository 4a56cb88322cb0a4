/*
 * Hosts the bottom-menu navigation: each of five buttons calls selectMenuItem, which pops the
 * fragment stack to its root and loads a fresh fragment for the chosen tab. The back button pops
 * fragments, then returns to home, then exits. The selected tab index and some fragment references
 * are saved and restored across recreation. When launched with a certain boolean intent extra, it
 * asks the REST client to sync recipes for the product and locale in preferences, and on the
 * broadcast reply keeps or clears a temporary database instance. A MainPresenter from
 * onCreateManager supplies orientation locking, product data and forward navigation, and a shared
 * locale receiver is registered between onResume and onPause.
 */
package com.zensalio.kitchenapp.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.telterel.app.utils.Log;
import com.telterel.base.BaseActivity;
import com.telterel.base.BaseFragment;
import com.telterel.base.BaseResponse;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.network.RESTClientInterface.RESTParams;
import com.zensalio.kitchenapp.base.network.RESTClientManager;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;
import com.zensalio.kitchenapp.base.shared.model.response.SyncFinalResponse;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.cooking.activity.CookingPageFragment;
import com.zensalio.kitchenapp.cooking.view.CookingPageView;
import com.zensalio.kitchenapp.home.activity.HomePageFragment;
import com.zensalio.kitchenapp.home.view.HomePageView;
import com.zensalio.kitchenapp.main.presenter.MainPresenter;
import com.zensalio.kitchenapp.main.view.MainView;
import com.zensalio.kitchenapp.myproduct.activity.MyProductFragment;
import com.zensalio.kitchenapp.myproduct.view.MyProductView;
import com.zensalio.kitchenapp.profile.FavouritesFragment;
import com.zensalio.kitchenapp.recipes.RecipeMainFragment;
import com.zensalio.kitchenapp.settings.view.SettingsRecapView;
import com.zensalio.multigrill.prod.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainView {

    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    // Selected menu index, default page
    protected int mSelectedMenuIndex;

    //Inner activities
    protected DrawerLayout mDrawerLayout;

    /**
     * Set by selectMenuItem for tab 1 or by onRestoreInstanceState, cleared on every menu
     * selection and in onDestroy, and saved under its own key when non-null.
     */
    protected HomePageView mHomePageFragment;

    /**
     * Replaced only when tab 2 is selected; it is neither saved nor restored with the instance
     * state.
     */
    protected CookingPageView mCookingPageFragment;

    /**
     * Set for tab 4 or on restore, and cleared and saved like the home reference.
     */
    protected MyProductView mMyProductFragment;

    /**
     * In this class it is assigned only on restore, yet it is saved when non-null and cleared on
     * each menu selection.
     */
    protected SettingsRecapView mSettingsRecapFragment;

    /**
     * Its adapter and click listener are detached in onDestroy before the field is dropped.
     */
    protected ListView mDrawerList;

    /**
     * Created lazily by startSyncInBackground so that repeated calls reuse one registration;
     * onDestroy unregisters it only if it exists.
     */
    protected BroadcastReceiver mSyncBroadcastReceiver;

    /**
     * Enter and exit animations passed to every tab load in selectMenuItem.
     */
    protected int animationIn = R.anim.abc_fade_in;

    protected int animationOut = R.anim.abc_fade_out;

    /**
     * Appends files to filesToDownload only when files is non-null and non-empty; filesToDownload
     * must not be null.
     */
    private static void addFilesToDownload(List<String> files, List<String> filesToDownload) {
        if (files != null && !files.isEmpty()) {
            filesToDownload.addAll(files);
        }
    }

    /**
     * Uses the fully qualified class name, so a subclass reports MainActivity's tag unless it
     * overrides this.
     */
    @Override
    public String getNavigationTag() {
        return MainActivity.class.getName();
    }
    /*
    GETTERS
     */

    public MainPresenter getPresenter() {
        // The manager is a MainPresenter: onCreateManager always returns one.
        return getManager();
    }

    /*
    CALLBACKS
     */
    @Override
    public MainPresenter onCreateManager() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zensalio.multigrill.prod.R.layout.activity_main);

        // Only a fresh start sets the default here; on recreation the index comes from
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            mSelectedMenuIndex = 1;
        }

        //Lock the orientation if the presenter asks for it
        Integer orientation = getPresenter().lockScreenOrientation();
        if (orientation != null) {
            setRequestedOrientation(orientation);
        }

        // The sync starts only when the launching intent carries this boolean extra set to true; a
        // missing extra counts as false.
        if (getIntent() != null && getIntent().getBooleanExtra("EKSIBG", false)) {
            startSyncInBackground();
        }

        initMenu();
        // Home is loaded on a fresh start; a recreation loads the saved tab.
        selectMenuItem(savedInstanceState == null ? 1 : savedInstanceState.getInt("SKSMI", 1), null);
        checkPermission(1);
    }

    /**
     * Does anything only when the product category id, product id and app locale are all non-null.
     * It registers the reply receiver, reads the current recipes sync version for the locale, and
     * sends a SYNC_RECIPES request with company, group, product, locale, version and device
     * values.
     */
    private void startSyncInBackground() {
        Log.d(this, "startSyncInBackground");
        // Loads the locale settings so getAppLocale below reads current values.
        LocaleManager.getInstance().load();

        String localizedProductCategoryId = PrefManager.getInstance().getProductCategoryId();
        String productId = PrefManager.getInstance().getProductId();
        String appLocale = LocaleManager.getInstance().getAppLocale();
        if (localizedProductCategoryId != null && productId != null && appLocale != null) {
            if (mSyncBroadcastReceiver == null) {
                mSyncBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        // A null extra and an invalid response both clear the temporary database
                        // instance; only a valid reply keeps it through persistTempInstance.
                        final BaseResponse response = intent.getParcelableExtra("EXTRA_RESPONSE_RESULT");
                        if (response != null) {
                            if (response.isValidResponse()) {
                                //**************************************
                                //Make the final download files list
                                final List<String> filesToDownload = new ArrayList<>();

                                // File URLs are collected only for a SyncFinalResponse; any other
                                // valid response goes straight to persisting.
                                if (response instanceof SyncFinalResponse) {
                                    SyncFinalResponse resp = (SyncFinalResponse) response;
                                    addFilesToDownload(resp.getRecipeImageUrls(), filesToDownload);
                                    addFilesToDownload(resp.getRecipeImageThumbUrls(), filesToDownload);
                                    addFilesToDownload(resp.getRecipeCategoryImageUrls(), filesToDownload);
                                    addFilesToDownload(resp.getRecipeCategoryImageThumbUrls(), filesToDownload);
                                    addFilesToDownload(resp.getProductCategoryImageUrls(), filesToDownload);
                                    addFilesToDownload(resp.getProductImageUrls(), filesToDownload);
                                    addFilesToDownload(resp.getProductImageThumbUrls(), filesToDownload);
                                }

                                DBManager.persistTempInstance(context);

                            } else {
                                DBManager.clearTempInstance(context);
                                Log.e(this, response.getMessageLocalized(), null);
                            }
                        } else {
                            DBManager.clearTempInstance(context);
                            Log.e(this, "SyncResponse is null", null);
                        }
                    }
                };
                // Registered under the same id string that performRequest receives below.
                RESTClientManager.getInstance().registerReceiver(this, mSyncBroadcastReceiver, "id_br_sr");
            }

            String currVersion = null;
            try {
                SyncVersion sv = DBManager.getInstance().getCurrentRecipesSyncVersion(appLocale);
                if (sv != null) {
                    currVersion = String.valueOf(sv.getVersionNumber());
                } else {
                    Log.d(LOG_TAG, "No sync version entity found");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No stored version and a failed lookup both send version "0"; a stored version number
            // 12, for example, is sent as "12".
            if (currVersion == null) {
                currVersion = "0";
            }

            //start sync recipes
            Bundle requestQueryParameters = new Bundle();
            requestQueryParameters.putString(RESTParams.GET_COMPANY_ID.name(), getActivity().getString(com.zensalio.multigrill.prod.R.string.company_id));
            requestQueryParameters.putString(RESTParams.GET_GROUP_ID.name(), getActivity().getString(com.zensalio.multigrill.prod.R.string.group_id));
            requestQueryParameters.putString(RESTParams.GET_PRODUCT_CATEGORY_ID.name(), localizedProductCategoryId);
            requestQueryParameters.putString(RESTParams.GET_LOCALE.name(), appLocale);
            requestQueryParameters.putString(RESTParams.GET_PRODUCT_ID.name(), productId);
            requestQueryParameters.putString(RESTParams.GET_CURRENT_RECIPES_VERSION.name(), currVersion);
            requestQueryParameters.putString(RESTParams.GET_DEVICE_TYPE.name(), getActivity().getString(com.zensalio.multigrill.prod.R.string.sync_gcm_device_id));
            // The request is made with the application context, not the activity.
            RESTClientManager.getInstance().performRequest(getContext().getApplicationContext(), "id_br_sr",
                    RESTClientInterface.RESTAction.SYNC_RECIPES, requestQueryParameters);
        }
    }

    public void onNextClickButton(View view) {
        if (getPresenter() != null) {
            getPresenter().goNext();
        }
    }

    /**
     * The result of goBack is ignored here, so unlike onBackPressed this never exits or switches
     * to home when nothing is popped.
     */
    public void onBackClickButton(View view) {
        goBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate reloads the same tab, which defaults to 1 when the key is absent.
        outState.putInt("SKSMI", mSelectedMenuIndex);

        //Save fragments
        if (mHomePageFragment != null) {
            try {
                // putFragment throws IllegalStateException for a fragment not currently in this
                // FragmentManager; it is swallowed so the rest of the state still saves, and that
                // fragment is then not restored.
                getSupportFragmentManager().putFragment(outState, "SKFHP", (BaseFragment) mHomePageFragment);
            } catch (IllegalStateException e) {
                //It's ok
            }
        }

        if (mMyProductFragment != null) {
            try {
                getSupportFragmentManager().putFragment(outState, "SKFMP", (BaseFragment) mMyProductFragment);
            } catch (IllegalStateException e) {
                //It's ok
            }
        }

        if (mSettingsRecapFragment != null) {
            try {
                getSupportFragmentManager().putFragment(outState, "SKFSR", (BaseFragment) mSettingsRecapFragment);
            } catch (IllegalStateException e) {
                //It's ok
            }
        }
    }

	/*
	LOGICS
	 */

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Defaults to home when the key is missing.
        if (savedInstanceState.containsKey("SKSMI")) {
            mSelectedMenuIndex = savedInstanceState.getInt("SKSMI");
        } else {
            mSelectedMenuIndex = 1;
        }

        BaseFragment homefragment = getTypedFragmentForKey(savedInstanceState, "SKFHP");
        // The instanceof test also rejects null, so a missing or failed lookup leaves the field
        // unchanged.
        if (homefragment instanceof HomePageView) {
            mHomePageFragment = (HomePageView) homefragment;
        }

        BaseFragment myproductfragment = getTypedFragmentForKey(savedInstanceState, "SKFMP");
        if (myproductfragment instanceof MyProductView) {
            mMyProductFragment = (MyProductView) myproductfragment;
        }

        BaseFragment settingsrecapfragment = getTypedFragmentForKey(savedInstanceState, "SKFSR");
        if (settingsrecapfragment instanceof SettingsRecapView) {
            mSettingsRecapFragment = (SettingsRecapView) settingsrecapfragment;
        }
    }

    /**
     * Returns null when the key is absent, when the stored fragment is not a BaseFragment, or when
     * the lookup throws; every exception is swallowed.
     */
    private BaseFragment getTypedFragmentForKey(Bundle savedInstanceState, String key) {
        BaseFragment result = null;
        try {
            Fragment frag = getSupportFragmentManager().getFragment(savedInstanceState, key);
            if (frag instanceof BaseFragment) {
                result = (BaseFragment) frag;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the support action bar gets the title; with none, the call has no effect.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

	/*
	OVERRIDE
	 */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume");


        // Refreshes the presenter's product before it is read below.
        getPresenter().loadProduct();
        if (getPresenter().getProduct() != null && getPresenter().getProduct().getCategory() != null) {
            String resourceName = getPresenter().getProduct().getCategory().getTitle().toLowerCase() + "_cooknow";
            getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());
        }

        // Must stay paired with the unregister in onPause, and relies on getSharedBR returning the
        // same receiver both times; unregistering a receiver that is not registered throws.
        // From targetSdk 34 an app's own broadcast receiver must say it is not exported.
        registerReceiver(LocaleManager.getInstance().load().getSharedBR(), new IntentFilter("ka_lc"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(LocaleManager.getInstance().load().getSharedBR());
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy is guarded so that a failure there still lets the references, presenter
        // resources, locale manager and sync receiver below be released.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }

        mDrawerLayout = null;

        // Detaching adapter and listener means the list no longer holds them after the field is
        // cleared.
        if (mDrawerList != null) {
            mDrawerList.setAdapter(null);
            mDrawerList.setOnItemClickListener(null);
            mDrawerList = null;
        }

        mHomePageFragment = null;
        mMyProductFragment = null;
        if (getPresenter() != null) {
            getPresenter().freeResources();
        }

        LocaleManager.freeResources();

        if (mSyncBroadcastReceiver != null) {
            RESTClientManager.getInstance().unregisterReceiver(this, mSyncBroadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        if (getPresenter() != null) {
            // A result of 0 means goBack popped nothing or had no context: on tab 1 the app exits,
            // and on any other tab it returns to home instead.
            if (goBack() == 0) { //Close the application
                if (mSelectedMenuIndex == 1) { //go to "Main" fragment
                    exitAction();
                } else {
                    selectMenuItem(1, null);
                }
            }
        }
    }
	
	/*
	HELPER
	 */

    /**
     * Sets the listeners for the bottom menu
     */
    private void initMenu() {
        // If the layout lacks the menu view, no button gets a listener.
        View v = findViewById(com.zensalio.multigrill.prod.R.id.activity_menu);
        if (v != null) {
            //Home button
            v.findViewById(com.zensalio.multigrill.prod.R.id.bottom_menu_home).setOnClickListener(view -> {
                selectMenuItem(1, null);
                AnalyticsManager.INSTANCE.trackClickMenuFooter(Analytics.MenuEntry.Home);
            });

            //Cooking button
            v.findViewById(com.zensalio.multigrill.prod.R.id.bottom_menu_cooking).setOnClickListener(view -> {
                selectMenuItem(2, null);
                AnalyticsManager.INSTANCE.trackClickMenuFooter(Analytics.MenuEntry.Cooking);
            });

            //recipes button
            v.findViewById(com.zensalio.multigrill.prod.R.id.bottom_menu_recipes).setOnClickListener(view -> {
                selectMenuItem(3, null);
                AnalyticsManager.INSTANCE.trackClickMenuFooter(Analytics.MenuEntry.Recipes);
            });

            //appliance button
            v.findViewById(com.zensalio.multigrill.prod.R.id.bottom_menu_appliance).setOnClickListener(view -> {
                selectMenuItem(4, null);
                AnalyticsManager.INSTANCE.trackClickMenuFooter(Analytics.MenuEntry.Appliance);
            });

            //Profile button
            v.findViewById(com.zensalio.multigrill.prod.R.id.bottom_menu_profile).setOnClickListener(view -> {
                // Index 5 opens the favourites fragment, while analytics records the click as the
                // account entry.
                selectMenuItem(5, null);
                AnalyticsManager.INSTANCE.trackClickMenuFooter(Analytics.MenuEntry.Account);
            });
        }
    }

    /**
     * Leaves mCookingPageFragment untouched; that field is only overwritten when tab 2 is chosen.
     */
    public void clearAllFragmentReferences() {
        mHomePageFragment = null;
        mMyProductFragment = null;
        mSettingsRecapFragment = null;
    }


    /**
     * Method to handle menu navigation
     *
     * @param position 1 - Home, 2 - Cooking, 3 - Recipes, 4 - My product, 5 -
     *                 Favourites
     */
    public void selectMenuItem(int position, Bundle queryParameters) {
        if (getContext() != null) {
            // Only 1 to 6 is stored and any other value keeps the previous index, yet references
            // are still cleared and the stack popped; only 1 to 5 load a fragment.
            if (position > 0 && position < 7) {
                mSelectedMenuIndex = position;
            }

			//**************************************************************************
			//Clear references
			clearAllFragmentReferences();
			//**************************************************************************

            Bundle fragmentQueryParameters = new Bundle();
            fragmentQueryParameters.putString("key", "test");
            //New navigation removes old fragments from stack
            NavigationManager.getInstance().popFragmentToMain(this);
            // Each case builds a new fragment, so returning to a tab never reuses an earlier
            // instance.
            switch (position) {
                case 1:
                    mHomePageFragment = onLoadMainFragment(fragmentQueryParameters);
                    // The instanceof test also guards against null before the cast to
                    // BaseFragment.
                    if (mHomePageFragment instanceof BaseFragment) {
                        NavigationManager.getInstance().loadFragment(this, (BaseFragment) mHomePageFragment, true, animationIn, animationOut);
                    }
                    break;
                case 2:
                    mCookingPageFragment = onLoadCookingPageFragment(fragmentQueryParameters);
                    // Only null is checked here; the cast assumes the cooking view is a
                    // BaseFragment.
                    if (mCookingPageFragment != null) {
                        NavigationManager.getInstance().loadFragment(this, (BaseFragment) mCookingPageFragment, true, animationIn, animationOut);
                    }
                    break;
                case 3:
                    NavigationManager.getInstance().loadFragment(this, new RecipeMainFragment(), true, animationIn, animationOut);
                    break;
                case 4:
                    mMyProductFragment = onLoadMyProductFragment(fragmentQueryParameters);
                    if (mMyProductFragment instanceof BaseFragment) {
                        NavigationManager.getInstance().loadFragment(this, (BaseFragment) mMyProductFragment, true, animationIn, animationOut);
                    }
                    break;
                case 5:
                    FavouritesFragment fragment = new FavouritesFragment();
                    NavigationManager.getInstance().loadFragment(this, fragment, true, animationIn, animationOut);

                    break;
            }
        }
    }

    /**
     * Drives the navigation back
     */
    public int goBack() {
        // 0 is returned when there is no context, and onBackPressed treats that the same as
        // nothing popped.
        int result = 0;
        if (getContext() != null) {
            result = NavigationManager.getInstance().popFragment(this);
        }
        return result;
    }

    /*
    HANDLERS
     */
    protected HomePageFragment onLoadMainFragment(Bundle blockData) {
        HomePageFragment fragment = new HomePageFragment();
        // Writes into the bundle that selectMenuItem creates for this one load and hands it to the
        // fragment as its arguments.
        blockData.putString("ACK", "HOME CONTENT");
        fragment.setArguments(blockData);
        return fragment;
    }

    protected CookingPageFragment onLoadCookingPageFragment(Bundle blockData) {
        CookingPageFragment fragment = new CookingPageFragment();
        blockData.putString("ACK", "HOME CONTENT");
        fragment.setArguments(blockData);
        return fragment;
    }

    private MyProductView onLoadMyProductFragment(Bundle blockData) {
        MyProductFragment fragment = new MyProductFragment();
        blockData.putString("ACK", "MYPRODUCT CONTENT");
        fragment.setArguments(blockData);
        return fragment;
    }

    public void exitAction() {
        finish();
    }

    /**
     * Returns this activity itself; startSyncInBackground and onResume call it to reach strings
     * and the package name.
     */
    public BaseActivity getActivity() {
        return this;
    }
}
