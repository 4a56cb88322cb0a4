/*
 * Builds the summary of the chosen configuration in one pass when the view is created, reading
 * everything from the ConfiguratorPresenter singleton through its summary contract. The title
 * joins the category titles with ›, the optional image is looked up by drawable name, and the
 * grill layout, plate temperatures and instructions are filled only when a configuration was
 * resolved. The step list and total come from getSteps, and the button moves on to the probe or
 * timer screen. Nothing is refreshed afterwards, so a change in the presenter shows only when the
 * view is rebuilt.
 */
package com.zensalio.multigrill.configurator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telterel.navigation.NavigationManager;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.multigrill.base.Utils;
import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.base.model.Step;
import com.zensalio.multigrill.configurator.navigation.ConfiguratorActivityConfiguration;
import com.zensalio.multigrill.prod.R;

import viewcustom.GrillLayout;

/**
 * The grill configuration for the choices made: plates, temperatures, what to do and the steps.
 */
public class ConfiguratorSummaryFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_configurator_summary, container, false);
        // The presenter is a single shared instance, so this screen reads the selections made on
        // the earlier steps from it.
        ConfiguratorSummaryContract.UserActionsListener userActionsListener = ConfiguratorPresenter.getInstance();

        ((TextView) rootView.findViewById(R.id.summary_title)).setText(TextUtils.join(" › ", userActionsListener.getCategoriesTitle()));
        String image = userActionsListener.getCategoryImage();
        // A null or empty image name skips the drawable lookup and leaves the layout's image as it
        // is.
        if (!TextUtils.isEmpty(image)) {
            ((ImageView) rootView.findViewById(R.id.summary_category_image)).setImageResource(Utils.getDrawableIdentifierByName(image, requireContext()));
        }

        // Read once when the view is created, as on the probe screen.
        final Configuration configuration = userActionsListener.getConfiguration();
        // Without a configuration the grill and temperature views keep their layout values, but
        // the steps and the button are still set up below.
        if (configuration != null) {
            ((GrillLayout) rootView.findViewById(R.id.summary_grill_layout)).setConfiguration(configuration);
            ((TextView) rootView.findViewById(R.id.summary_upper_temp)).setText(getString(R.string.configurator_summary_upper_plate, configuration.getUpperTemp()));
            ((TextView) rootView.findViewById(R.id.summary_lower_temp)).setText(getString(R.string.configurator_summary_lower_plate, configuration.getLowerTemp()));
            ((TextView) rootView.findViewById(R.id.summary_what_to_do)).setText(configuration.getWhatToDo());
        }

        // One line per step with its duration as mm:ss; the total in whole minutes, as the timer
        // shows it.
        StringBuilder steps = new StringBuilder();
        // Sum in seconds; steps of 150 and 100 seconds give 250, shown as 250 / 60 = 4 minutes
        // with the 10 seconds dropped, and a total under 60 seconds shows 0 minutes, which also
        // picks the plural form.
        int totalDuration = 0;
        int number = 1;
        for (Step step : userActionsListener.getSteps()) {
            // A newline goes before every line but the first, so the text has no trailing break.
            if (steps.length() > 0) {
                steps.append('\n');
            }
            // A step of 150 seconds passes 2 and 30 as the minutes and seconds arguments, after
            // its 1-based number and description.
            steps.append(getString(R.string.configurator_summary_step, number++, step.getDescription(), step.getDuration() / 60, step.getDuration() % 60));
            totalDuration += step.getDuration();
        }
        ((TextView) rootView.findViewById(R.id.summary_steps)).setText(steps);
        ((TextView) rootView.findViewById(R.id.summary_duration)).setText(getString(R.string.configurator_summary_duration,
                getResources().getQuantityString(R.plurals.duration, totalDuration / 60, totalDuration / 60)));

        // The click listener uses the configuration read above, so the next screen is fixed for
        // this view.
        Button btn = rootView.findViewById(R.id.submit);
        // The probe screen comes first only for a configuration with probe instructions.
        btn.setOnClickListener(v -> NavigationManager.loadScreen(getActivity(),
                configuration != null && !TextUtils.isEmpty(configuration.getProbe()) ? ConfiguratorActivityConfiguration.PROBE : ConfiguratorActivityConfiguration.TIMER));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on each resume, so returning to this screen counts again.
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.CookingPreparation);
    }
}
