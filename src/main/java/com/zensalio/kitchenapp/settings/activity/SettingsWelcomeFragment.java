/*
 * Shows the last onboarding page: a title and a start button whose texts are capitalised on the
 * first letter only, and the product image loaded through the app's shared Picasso instance.
 * Tapping the button logs a start-cooking event with the lower-cased language id and the current
 * product's title, then asks SettingsActivity to open the main activity. Each resume logs the
 * welcome screen view.
 */
package com.zensalio.kitchenapp.settings.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseFragment;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.multigrill.prod.R;
import com.squareup.picasso.Picasso;

public class SettingsWelcomeFragment extends BaseFragment {

    @Override
    public String getNavigationTag() {
        Log.d("STACK", "FRAGMENT_TO_SETTINGS_SYNCFINISH_FRAGMENT" );
        return "FRAGMENT_TO_SETTINGS_SYNCFINISH_FRAGMENT";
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
        // With a null parent the attach flag has no effect, so v is the layout's own root view.
        View v = inflater.inflate( R.layout.fragment_welcome, null, true);

        TextView lWelcomePageTitle = v.findViewById(R.id.welcome_page_title);
        Button lWelcomePageNextButton = v.findViewById(R.id.welcome_page_start_button);
        ImageView ivProduct = v.findViewById( R.id.product_imageview );

        String lButtonHome = getString(R.string.settings_button_home);
        String lTitleHome = getString(R.string.settings_title_home);
        // Example: "start COOKING" becomes "S" plus "tart cooking", giving "Start cooking". Both
        // strings must be non-empty, or substring(0, 1) throws.
        lWelcomePageTitle.setText( String.format("%s%s", lTitleHome.substring(0, 1).toUpperCase(),lTitleHome.substring(1).toLowerCase()) );
        lWelcomePageNextButton.setText( String.format("%s%s", lButtonHome.substring(0, 1).toUpperCase(),lButtonHome.substring(1).toLowerCase()) );
        Picasso lPicassoInstance = MainApplication.getInstance().getPicasso();
        // The URL is read from the activity when the view is created, and Picasso fills the
        // ImageView once the image has loaded.
        lPicassoInstance.load(getSettingsActivity().getProductImageUrl()).into(ivProduct);

        lWelcomePageNextButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both values are read at tap time, so the activity must already hold a language
                // id and a current product.
                String lAnalyticsContentCategory = getSettingsActivity().getLanguageId().toLowerCase();
                String lAnalyticsContentName = getSettingsActivity().getCurrentProduct().getTitle();
                AnalyticsManager.INSTANCE.trackStartCooking(lAnalyticsContentCategory, lAnalyticsContentName);
                ((SettingsActivity) getActivity()).goToMainActivity();
            }
        });

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.OnboardingWelcome);
    }
}
