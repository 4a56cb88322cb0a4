/*
 * Screen that shows FAQ text handed over through the "FAQ_EXTRA_TEXT" intent extra in a single
 * TextView under a toolbar with a back arrow. Each resume is tracked as an FAQ screen view.
 */
package com.zensalio.kitchenapp.myproduct.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telterel.app.BaseManager;
import com.telterel.base.BaseActivity;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.multigrill.prod.R;

public class FaqActivity extends BaseActivity {

    @Override
    public String getNavigationTag() {
        return FaqActivity.class.getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.Faq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initToolbar();
        // When the extra is absent this is null, and the TextView just shows nothing.
        final String faqText = getIntent().getStringExtra("FAQ_EXTRA_TEXT");
        TextView textview = findViewById(R.id.textview);
        textview.setText(faqText);
    }

    private void initToolbar() {
        TextView title = findViewById(R.id.toolbar_title_textview);
        View backImage = findViewById(R.id.toolbar_back_imageview);

        title.setText(R.string.appliance_faq);
        backImage.setVisibility(View.VISIBLE);

        // The back arrow behaves like the system back button, but plays NavigationManager's in and
        // out animations.
        backImage.setOnClickListener(view -> {
            onBackPressed();
            this.overridePendingTransition(NavigationManager.getInstance().getAnimIn(), NavigationManager.getInstance().getAnimOut());
        });
    }

    @Override
    public BaseManager onCreateManager() {
        return null;
    }
}
