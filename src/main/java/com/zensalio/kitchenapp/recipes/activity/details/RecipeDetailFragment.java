/*
 * Shows one recipe's details (image, title, servings, total time, category chips, collapsible tips
 * and a non-scrolling ingredient list) with favourite, share and prepare actions. All data comes
 * from the RecipeDetailsMainPresenter made in onCreateManager, mostly through its getRecipe. The
 * view binding is inflated in onCreateView and the category decoration is built in onViewCreated.
 * All setup then runs in onStart, so each return to the screen rebuilds the content from the
 * presenter's current data. Actions and screen views are reported to AnalyticsManager, and
 * favourite changes set a result on the hosting activity.
 */
package com.zensalio.kitchenapp.recipes.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import com.telterel.base.BaseFragment;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.analytics.Analytics;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.shared.adapter.decorator.FilterItemDecoration;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeIngredient;
import com.zensalio.kitchenapp.databinding.FragmentRecipeDetailBinding;
import com.zensalio.kitchenapp.recipes.adapter.RecipeIngredientAdapter;
import com.zensalio.kitchenapp.recipes.adapter.StringAdapter;
import com.zensalio.kitchenapp.recipes.presenter.RecipeDetailsMainPresenter;
import com.zensalio.kitchenapp.recipes.view.details.RecipeDetailPageView;
import com.zensalio.multigrill.prod.R;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class RecipeDetailFragment extends BaseFragment implements RecipeDetailPageView {

    /**
     * Class.toString yields the name with a "class " prefix, so this differs from the plain class
     * name used as the navigation tag.
     */
    public static final String TAG = RecipeDetailFragment.class.toString();
    private final RecipeIngredientAdapter recipeIngredientAdapter = new RecipeIngredientAdapter();

    private FragmentRecipeDetailBinding binding;
    private FilterItemDecoration filterItemDecoration;

    @Override
    public String getNavigationTag() {
        return RecipeDetailFragment.class.getName();
    }

    public RecipeDetailsMainPresenter getPresenter() {
        return getManager();
    }

    @Override
    public RecipeDetailsMainPresenter onCreateManager() {
        return new RecipeDetailsMainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentRecipeDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterItemDecoration = new FilterItemDecoration(requireContext(), R.dimen.filter_item_horizontal_padding);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupMenuActions();
        setupRecipeDetails();
        setupIngredients();
        // The show event is tracked only when a presenter is present; it reports the title and the
        // recipe's id.
        if (getPresenter() != null)
            AnalyticsManager.INSTANCE.trackShowRecipe(getPresenter().getTitle(), getPresenter().getRecipe().zensalioRecipeId);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackScreenView(Analytics.Screen.RecipeDetail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is a field that outlives the view, so it is detached here to let the
        // destroyed RecyclerView go.
        binding.ingredientsRecyclerview.setAdapter(null);
    }

    private void setupMenuActions() {
        binding.toolbarBackImageview.setOnClickListener(v -> requireActivity().onBackPressed());
        binding.shareImageview.setOnClickListener(v -> share());
        // The icon reflects the favourite state at start, while the click listener re-reads the
        // state on each click, so repeated taps toggle back and forth.
        if (isFavoriteRecipe()) {
            binding.favouriteImageview.setImageResource(R.drawable.ic_favourite_selected);
        } else {
            binding.favouriteImageview.setImageResource(R.drawable.ic_favourite_unselected);
        }
        binding.favouriteImageview.setOnClickListener((v) -> {
            if (isFavoriteRecipe()) {
                removeFromFavorites();
            } else {
                addToFavorites();
            }
        });
    }

    private void setupRecipeDetails() {
        String attachmentsBaseUrl = getString(R.string.base_attachments_url);
        // The image address is the base attachments string with the recipe's image path appended
        // directly, with no separator added.
        MainApplication.getInstance().getPicasso().load(attachmentsBaseUrl + getRecipeImageUrl()).into(binding.recipeImageview);
        binding.recipeNameTextview.setText(getPresenter().getTitle());
        binding.servesValueTextview.setText(getRecipePeople());
        binding.timeValueTextview.setText(getRecipeTotalTime());
        binding.prepareDishButton.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The whole recipe is handed to the preparation screen as a parcelable under the key
            // "AR".
            bundle.putParcelable("AR", getPresenter().getRecipe());
            Fragment fr = new RecipePreparationFragment();
            fr.setArguments(bundle);
            AnalyticsManager.INSTANCE.trackPrepareNow(getPresenter().getTitle(), getPresenter().getRecipe().zensalioRecipeId);
            NavigationManager.getInstance().loadFragment(this, fr, true, "RecipeDetailFragment", R.id.content_frame);
        });
        // A new chip adapter is created on each start and fed the filtered category titles below.
        ListAdapter<String, StringAdapter.StringViewHolder> listAdapter = new StringAdapter(R.layout.list_item_category_chip, R.drawable.category_chip_item_background);
        binding.categoriesChipRecyclerview.setAdapter(listAdapter);
        // Removing before adding keeps a single decoration across repeated onStart calls; this
        // works because the same instance is reused for the life of the view.
        binding.categoriesChipRecyclerview.removeItemDecoration(filterItemDecoration);
        binding.categoriesChipRecyclerview.addItemDecoration(filterItemDecoration);
        listAdapter.submitList(getCategories());
        setupTips();
    }

    private void setupTips() {

        // Notes are turned into bytes with the platform default charset and decoded back as UTF-8.
        byte[] arr = getRecipeNotes().getBytes();
        String text = (arr == null) ? null : new String(arr, Charset.forName("UTF-8"));

        // With no note text, both the tips block and its divider are hidden.
        if (!TextUtils.isEmpty(text)) {
            showTips();
            // Literal backslash-n pairs in the notes become three real line breaks, e.g.
            // "Salt\nServe" shows "Salt", two blank lines, then "Serve".
            binding.tipsValueTextview.setText(text.replace("\\n","\n\n\n"));
            binding.tipsLayout.setOnClickListener((v) -> {
                // Tapping the tips header toggles the text: visible becomes gone with the arrow at
                // 180 degrees, gone becomes visible with the arrow at 0; an INVISIBLE state is
                // left unchanged.
                if ( binding.tipsValueTextview.getVisibility() == View.VISIBLE) {
                    binding.tipsValueTextview.setVisibility(View.GONE);
                    binding.tipsArrowImageview.setRotation(180);
                } else if (binding.tipsValueTextview.getVisibility() == View.GONE) {
                    binding.tipsValueTextview.setVisibility(View.VISIBLE);
                    binding.tipsArrowImageview.setRotation(0);
                }
            });
        } else {
            hideTips();
        }
    }

    private void hideTips() {
        binding.tipsLayout.setVisibility(View.GONE);
        binding.dividerTips.setVisibility(View.GONE);
    }

    private void showTips() {
        binding.tipsLayout.setVisibility(View.VISIBLE);
        binding.dividerTips.setVisibility(View.VISIBLE);
    }

    private void setupIngredients() {
        binding.ingredientsRecyclerview.setAdapter(recipeIngredientAdapter);
        // Vertical scrolling is disabled, so the ingredient list never scrolls on its own.
        binding.ingredientsRecyclerview.setLayoutManager(new LinearLayoutManager(requireContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The ingredients are typed as a Collection, so they are cast to a raw List to fit
        // submitList.
        recipeIngredientAdapter.submitList((List) getRecipeIngredients());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.linear_item_divider));
        // Added once per view, as this runs on every onStart.
        if (binding.ingredientsRecyclerview.getItemDecorationCount() == 0)
            binding.ingredientsRecyclerview.addItemDecoration(dividerItemDecoration);
    }

    public void addToFavorites() {
        AnalyticsManager.INSTANCE.trackAddToFavourite(getPresenter().getTitle(), getPresenter().getRecipe().zensalioRecipeId);
        getPresenter().saveToFavorite(true);
        binding.favouriteImageview.setImageResource(R.drawable.ic_favourite_selected);
        // Adding and removing both set the same result code 200, so the result alone does not say
        // which way the favourite changed.
        getActivity().setResult(200);
    }

    public void removeFromFavorites() {
        AnalyticsManager.INSTANCE.trackRemoveFromFavourite(getPresenter().getTitle(), getPresenter().getRecipe().zensalioRecipeId);
        getPresenter().saveToFavorite(false);
        binding.favouriteImageview.setImageResource(R.drawable.ic_favourite_unselected);
        getActivity().setResult(200);
    }

    public void share() {
        AnalyticsManager.INSTANCE.trackShare(getPresenter().getTitle(), getPresenter().getRecipe().zensalioRecipeId);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The recipe's share URL is sent as plain text, and the chooser is titled with the recipe
        // title.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getPresenter().getRecipe().getShareUrl());
        startActivity(Intent.createChooser(sharingIntent, getPresenter().getTitle()));
    }

    public Collection<RecipeIngredient> getRecipeIngredients() {
        return getPresenter().getRecipe().getIngredients();
    }

    public String getRecipeTotalTime() {
        return getPresenter().getRecipe().getTotalTimeLabel();
    }

    public String getRecipePeople() {
        return getPresenter().getRecipe().getRecipePeople();
    }

    public String getRecipeImageUrl() {
        return getPresenter().getRecipe().getImageUrl();
    }

    /**
     * Keeps only categories whose type equals one of two localized strings (dishes or
     * ingredients), in order, and returns their titles. For example, types dishes, other and
     * ingredients yield two titles.
     */
    public List<String> getCategories() {
        final String dishesCategory = getString(R.string.recipe_category_dishes);
        final String ingredientsCategory = getString(R.string.recipe_category_ingredients);
        return getPresenter().retrieveRecipeCategory().stream()
                .filter(rc -> dishesCategory.equals(rc.getType()) || ingredientsCategory.equals(rc.getType()))
                .map(RecipeCategory::getTitle)
                .collect(Collectors.toList());
    }

    public String getRecipeNotes() {
        return getPresenter().getRecipe().getNotes();
    }

    /**
     * The favourite state is read from the presenter's recipe each time, which both the icon setup
     * and the click toggle rely on.
     */
    public boolean isFavoriteRecipe() {
        return getPresenter().getRecipe().isFavorite();
    }
}
