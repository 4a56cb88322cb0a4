/*
 * Shows probe instructions from the presenter's current configuration and moves on to the timer
 * screen when submit is pressed. Each resume logs a CookingProbe screen view.
 */
package com.zensalio.multigrill.configurator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telterel.navigation.NavigationManager;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.multigrill.base.model.Configuration;
import com.zensalio.multigrill.configurator.navigation.ConfiguratorActivityConfiguration;
import com.zensalio.multigrill.prod.R;

public class ConfiguratorProbeFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_configurator_probe, container, false);

        Button btn = rootView.findViewById(R.id.submit);
        // Navigates forward only; the selection state stays in the presenter singleton.
        btn.setOnClickListener(v -> NavigationManager.loadScreen(getActivity(), ConfiguratorActivityConfiguration.TIMER));

        // Read once, when the view is created. With no configuration, the instructions view keeps
        // its layout default.
        Configuration configuration = ConfiguratorPresenter.getInstance().getConfiguration();

        if (configuration != null) {
            ((TextView) rootView.findViewById(R.id.probe_instructions)).setText(configuration.getProbe());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked in onResume rather than onCreateView, so returning to this screen is counted
        // again.
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.CookingProbe);
    }
}
