/*
 * Shows the languages offered for the selected product in a RecyclerView and stores the user's
 * choice on SettingsActivity as a locale string. The view binding exists only between onCreateView
 * and onDestroyView, and updateLanguagesList checks it so that a late update is ignored. Continue
 * starts disabled in onViewCreated and is enabled only when a tapped label maps to a Locale. Each
 * resume logs the screen view and starts the activity's category load.
 */
package com.zensalio.kitchenapp.settings.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;
import com.telterel.base.BaseFragment;
import com.telterel.utils.ui.ItemViewClickedListener;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.adapter.RdLanguageListAdapter;
import com.zensalio.kitchenapp.base.utils.DeviceManager;
import com.zensalio.kitchenapp.base.utils.LocaleLoadingManager;
import com.zensalio.kitchenapp.databinding.RdFragmentSelectorLanguageBinding;
import com.zensalio.multigrill.prod.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Receives row taps from RdLanguageListAdapter through ItemViewClickedListener, with the row's
 * label as the item.
 */
public class SettingsLanguageFragment extends BaseFragment implements ItemViewClickedListener<String> {

    /**
     * Non-null only while the view exists: set in onCreateView, nulled in onDestroyView.
     */
    private RdFragmentSelectorLanguageBinding binding;

    /**
     * Rebuilt with each view in setupRecyclerView, with this fragment as its click listener.
     */
    private RdLanguageListAdapter languageListAdapter;

    @Override
    public String getNavigationTag() {
        Log.d("STACK", "FRAGMENT_TO_SETTINGS_LANGUAGE_FRAGMENT" );
        return "FRAGMENT_TO_SETTINGS_LANGUAGE_FRAGMENT";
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

        getSettingsActivity().setCurrentPage("SettingsLanguageFragment");
        // Back is hidden on this page, while the category and product pages show it.
        getSettingsActivity().setBackButtonVisibility(View.GONE);
        binding = RdFragmentSelectorLanguageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);
        setupRecyclerView();
        // Continue is disabled until a language is tapped, whatever language the activity already
        // holds.
        updateButtonContinue(false);
        if( DeviceManager.isTablet( getContext() ) )
        {
            getSettingsActivity().setLateralViewVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.OnboardingLanguages);
        // Category loading is started from this screen on every resume.
        getSettingsActivity().loadCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the binding is dropped, because the binding is the only
        // route to the RecyclerView.
        binding.languageRecyclerview.setAdapter(null);
        binding = null;
    }

    @Override
    public void onItemClicked(int iPosition, String iItem) {
        // Example: a label that LocaleLoadingManager maps to a French-France Locale is stored as
        // "fr_FR", the form Locale.toString produces. An unknown label gives null and leaves both
        // the language and Continue unchanged.
        Locale lLocale = LocaleLoadingManager.getInstance(getContext()).getLocaleByLanguageLabel(iItem);
        if( lLocale!=null ) {
            getSettingsActivity().setLanguageId(lLocale.toString());
            updateButtonContinue(true);
        }
    }

    private void setupToolbar(View view) {
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title_textview);
        toolbarTitle.setText(getString(R.string.settings_header_label_language));
    }

    private void setupRecyclerView()
    {
        languageListAdapter = new RdLanguageListAdapter(this);
        binding.languageRecyclerview.setAdapter(languageListAdapter);
    }

    /**
     * The languages offered depend on the selected product id. The current language is matched by
     * its label string. The progress bar is hidden in every branch. Once the view is destroyed
     * (binding dropped), a late answer changes nothing.
     */
    public void updateLanguagesList() {
        if (binding == null) return;
        if( getView()!=null ) {
            String lProductId = getSettingsActivity().getProductId();
            // The list is requested for whatever product id the activity holds at this moment.
            String[] lLanguages = getSettingsActivity().getLanguagesList(lProductId);
            if( lLanguages!=null && lLanguages.length>0 ) {

                languageListAdapter.submitList(Arrays.asList(lLanguages));
                final String currentLanguage = getSettingsActivity().getCurrentLanguage();
                if (currentLanguage != null) {
                    // No break: every index whose label equals the current language is passed to
                    // selectCurrentItem.
                    for (int i = 0; i < lLanguages.length; i++) {
                        String lLanguage = lLanguages[i];
                        if (currentLanguage.equals(lLanguage)) {
                            languageListAdapter.selectCurrentItem(i);
                        }
                    }
                }
                binding.languageRecyclerview.setVisibility(View.VISIBLE);
                binding.fragmentSelectorLanguageListviewNodataLabel.setVisibility(View.GONE);
            } else {
                binding.languageRecyclerview.setVisibility(View.GONE);
                binding.fragmentSelectorLanguageListviewNodataLabel.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Reached when the binding is still set but getView is null; only the no-data label is
            // changed.
            binding.fragmentSelectorLanguageListviewNodataLabel.setVisibility(View.VISIBLE);
        }
        binding.progressbarItem.setVisibility(View.GONE);

    }


    /**
     * Searching from the root view lets it reach a button outside this fragment's layout. Nothing
     * happens without a view.
     */
    public void updateButtonContinue(boolean iEnabled) {
        if( getView()!=null ) {
            View lButton = getView().getRootView().findViewById(R.id.settings_next_button);
            lButton.setEnabled(iEnabled);
        }
    }
}
