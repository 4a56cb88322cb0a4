/*
 * Shows a swipe-to-refresh product list for the language held by SettingsActivity and records the
 * tapped product's id there. onViewCreated wires the toolbar, the list and an underlined help
 * link, disables Continue and asks the activity to load products. updateProductsList then fills
 * the list, stops the refresh spinner and marks the activity's current product. The binding lives
 * from onCreateView to onDestroyView, and updateProductsList uses it without a null check, so it
 * must only be called while the view exists.
 */
package com.zensalio.kitchenapp.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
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
import com.zensalio.kitchenapp.base.shared.adapter.RdProductListAdapter;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.databinding.RdFragmentSelectorProductBinding;
import com.zensalio.multigrill.prod.R;

import java.util.List;

/**
 * Receives row taps from RdProductListAdapter, with the tapped Product as the item.
 */
public class SettingsProductsFragment extends BaseFragment implements ItemViewClickedListener<Product> {

    /**
     * Set in onCreateView and nulled in onDestroyView.
     */
    private RdFragmentSelectorProductBinding binding;

    private RdProductListAdapter rdProductListAdapter;

    @Override
    public String getNavigationTag() {
        Log.d("STACK", "FRAGMENT_TO_SETTINGS_PRODUCT_FRAGMENT" );
        return "FRAGMENT_TO_SETTINGS_PRODUCT_FRAGMENT";
    }

    public SettingsActivity getSettingsActivity() {
        return (SettingsActivity)getActivityTyped();
    }

    @Override
    public BaseManager onCreateManager() {
        return null;
    }

    @Override
    public void onResume()
    {
      super.onResume();

      // Only screen tracking happens on resume. Products are loaded in onViewCreated and on swipe.
      AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.OnboardingAppliances);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getSettingsActivity().setCurrentPage("SettingsProductsFragment");
        getSettingsActivity().setBackButtonVisibility(View.VISIBLE);

        binding = RdFragmentSelectorProductBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);
        setupRecyclerView();
        setupTextSpans();
        // Continue stays disabled until a row is tapped, whatever product the activity already
        // holds.
        updateButtonContinue(false);
        // Called after setupRecyclerView, so rdProductListAdapter and the binding's views exist
        // before the list is filled.
        getSettingsActivity().loadProducts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding.productsRecyclerview.setAdapter(null);
        binding = null;
    }

    private void setupToolbar(View view)
    {
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title_textview);
        View backButton = view.findViewById(R.id.toolbar_back_imageview);
        toolbarTitle.setText(getString(R.string.settings_header_label_model));
        backButton.setVisibility( View.VISIBLE);
        // Back in the toolbar goes through the activity's onBackPressed.
        backButton.setOnClickListener(v -> getSettingsActivity().onBackPressed());
    }

    private void setupRecyclerView()
    {
        rdProductListAdapter = new RdProductListAdapter(this);
        binding.productsRecyclerview.setAdapter( rdProductListAdapter );

        binding.productSwipeRefresh.setOnRefreshListener(() -> {
            // The spinner is switched on here and switched off in updateProductsList.
            binding.productSwipeRefresh.setRefreshing(true);
            getSettingsActivity().loadProducts();
        });
    }

    private void setupTextSpans()
    {
        SpannableString findModelTxt = new SpannableString( getString( R.string.settings_info_model_number ) );
        // The span runs from 0 to the string's length, so the whole label is underlined.
        findModelTxt.setSpan( new UnderlineSpan(), 0, findModelTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        binding.findModelTextview.setText( findModelTxt );
        // Tapping the link starts HowToFindYourProductModelActivity from the settings activity.
        binding.findModelTextview.setOnClickListener( v -> getSettingsActivity().startActivity( new Intent(
          requireActivity(), HowToFindYourProductModelActivity.class ) ) );
    }

    public void updateProductsList()
    {
        // Products are requested for the activity's language id.
        List<Product> lListProduct = getSettingsActivity().getProductsList( getSettingsActivity().getLanguageId() );
        // The refresh indicator stops before the result is checked, so it also stops when the list
        // is empty or null.
        binding.productSwipeRefresh.setRefreshing(false);
        if (lListProduct != null && !lListProduct.isEmpty())
        {
            rdProductListAdapter.submitList( lListProduct );
            final Product currentProduct = getSettingsActivity().getCurrentProduct();

            if( currentProduct!=null ) {
                for (int i = 0; i < lListProduct.size(); i++)
                {
                    Product lProduct = lListProduct.get(i);
                    // Rows are matched by getId, while a tap stores getProductId. With no break,
                    // every matching row is passed to selectCurrentItem.
                    if (lProduct.getId().equals(currentProduct.getId())) {
                        rdProductListAdapter.selectCurrentItem(i);
                    }
                }
            }
            binding.productsRecyclerview.setVisibility(View.VISIBLE);
            binding.fragmentSelectorProductListviewNodataLabel.setVisibility(View.GONE);
        }
        else
        {
            binding.productsRecyclerview.setVisibility(View.GONE);
            binding.fragmentSelectorProductListviewNodataLabel.setVisibility(View.VISIBLE);
        }
    }

    public void updateButtonContinue(boolean iEnabled) {
        if( getView()!=null ) {
            View lButton = getView().getRootView().findViewById(R.id.settings_next_button);
            lButton.setEnabled(iEnabled);
        }
    }

    @Override
    public void onItemClicked(int position, Product item)
    {
        // Stores the product's getProductId value, not its getId.
        getSettingsActivity().setProductId(item.getProductId());
        updateButtonContinue(true);
    }
}
