package com.zensalio.multigrill.main;

import android.content.Intent;
import android.os.Bundle;

import com.zensalio.multigrill.configurator.ConfiguratorActivity;

/**
 * The multigrill main screen: the kitchenapp main screen that also opens the cooking
 * configurator.
 */
public class MainActivity extends com.zensalio.kitchenapp.main.activity.MainActivity {

    /**
     * Starts the configurator with the given extras ("ex_cty_id" is the chosen category id).
     */
    public void goToConfigurationWizard(Bundle extras) {
        Intent intent = new Intent(this, ConfiguratorActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
