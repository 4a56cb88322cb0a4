/*
 * Hosts the configurator flow. On create it hides the support action bar, initializes the database
 * and locks orientation by screen size. It then loads the category named by the "ex_cty_id" extra
 * into the shared presenter and starts navigation at STEP1 when a first-level subcategory exists,
 * or at SUMMARY otherwise. Back presses go to NavigationManager first. Finishing clears the
 * presenter's selections and notifies NavigationManager.
 */
package com.zensalio.multigrill.configurator;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.telterel.app.BaseManager;
import com.telterel.base.BaseActivity;
import com.telterel.navigation.NavigationManager;
import com.zensalio.multigrill.base.db.DBManager;
import com.zensalio.multigrill.configurator.navigation.ConfiguratorActivityConfiguration;
import com.zensalio.multigrill.prod.R;

public class ConfiguratorActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configurator);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Must run before loadData, which reads through DBManager.getInstance().
        DBManager.init(getApplicationContext());
        Integer orientation = lockScreenOrientation();
        if(orientation != null) {
            setRequestedOrientation(orientation);
        }

        int categoryId = getIntent().getExtras().getInt("ex_cty_id");

        ConfiguratorPresenter.getInstance().loadData(categoryId);

        // loadData puts the first-level subcategory in slot 0. A null there means the root has
        // nothing to choose from, so the selection steps are skipped.
        if (ConfiguratorPresenter.getInstance().getSubCategory(0) != null) {
            NavigationManager.onCreate(this, new ConfiguratorActivityConfiguration(), ConfiguratorActivityConfiguration.STEP1, savedInstanceState);
        } else {
            NavigationManager.onCreate(this, new ConfiguratorActivityConfiguration(), ConfiguratorActivityConfiguration.SUMMARY, savedInstanceState);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The presenter is a static singleton that persists across activity instances, so its
        // selection arrays must be cleared here.
        ConfiguratorPresenter.resetData();
        NavigationManager.onFinish(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when NavigationManager.goBack returns false.
        if (!NavigationManager.goBack(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        NavigationManager.onSaveInstanceState(this, outState);
    }

    @Override
    public BaseManager onCreateManager() {
        return null;
    }

    /**
     * Maps the screen-size bucket to an orientation lock: large and xlarge give sensor landscape,
     * and normal and small give sensor portrait. Undefined or any other bucket gives null, and
     * onCreate then leaves the orientation unchanged.
     */
    public Integer lockScreenOrientation() {
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public String getNavigationTag() {
        return ConfiguratorActivity.class.getName();
    }
}
