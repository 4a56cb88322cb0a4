/*
 * Shows a static help screen about finding the product model number. The layout is inflated first,
 * then the toolbar title and back arrow are wired. A screen view is reported to analytics each
 * time the screen resumes. It has no manager of its own.
 */
package com.zensalio.kitchenapp.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telterel.app.BaseManager;
import com.telterel.base.BaseActivity;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.multigrill.prod.R;

public class HowToFindYourProductModelActivity extends BaseActivity {

    @Override
    public BaseManager onCreateManager() {
        // This screen has no manager, because it holds no state.
        return null;
    }

    @Override
    public String getNavigationTag() {
        return HowToFindYourProductModelActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howtofindyourproductmodel);
        initToolbar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen counts as another view.
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.OnboardingHowToModel);
    }

    private void initToolbar() {


        final TextView title = findViewById(R.id.toolbar_title_textview);
        final View back = findViewById(R.id.toolbar_back_imageview);

        // The title and the arrow must be looked up after setContentView, otherwise findViewById
        // returns null.
        title.setText(R.string.settings_info_model_number);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> {
            onBackPressed();
            // The transition is overridden after leaving, so the exit uses NavigationManager's
            // animations.
            overridePendingTransition(NavigationManager.getInstance().getAnimIn(), NavigationManager.getInstance().getAnimOut());
        });

    }
}
