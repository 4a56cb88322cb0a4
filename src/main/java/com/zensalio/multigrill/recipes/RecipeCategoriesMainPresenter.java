/*
 * Presenter that loads the recipe categories of the selected appliance's product for one filter
 * type at a time and caches them as view items. The constructor runs initData, which looks up the
 * product category and product from the appliance and locale selectors. refresh calls loadItems,
 * which sets the view title and fills the cache for the current filter type. getItems then returns
 * the cached list. Callers set the filter type before calling refresh. With no filter type or no
 * product, nothing is loaded and getItems returns null.
 */
package com.zensalio.multigrill.recipes;

import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory;
import com.zensalio.multigrill.prod.R;
import com.zensalio.multigrill.recipes.RecipeCategoriesMainView.FilterType;

import kitchen.base.shared.data.repository.RecipeRepository;
import kitchen.base.shared.data.selection.ApplianceSelector;
import kitchen.base.shared.data.selection.LocaleSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecipeCategoriesMainPresenter extends BasePresenter<RecipeCategoriesMainView> implements Parcelable {

    RecipeCategoriesMainView.FilterType filterType;
    ProductCategory productCategory;
    /**
     * Maps each filter type to its converted items. An entry is stored only when the repository
     * returned a list, so a failed lookup is tried again on the next refresh.
     */
    HashMap<FilterType, List<RecipeCategoriesMainView.RecipeCategoryItem>> itemsByType;
    Product product;

    public RecipeCategoriesMainPresenter(RecipeCategoriesMainView view) {
        super(view);
        initData();
    }

    private void loadItems() {
        String title = getContext().getString(R.string.recipes_main_filter_title);
        getView().setTitle(title);

        // Loading happens once per filter type. Later refreshes reuse the cached list until
        // initData replaces the map.
        if (filterType != null && !itemsByType.containsKey(filterType)) {
            List<RecipeCategory> recipeCategories = null;

            // Each of the three filter types selects a localized category name that is passed to
            // the repository. An exception, or any other filter type, leaves recipeCategories
            // null, so nothing is cached.
            if (product != null) {
                if (filterType.equals(FilterType.SPECIALS)) {
                    try {
                        recipeCategories = RecipeRepository.getInstance().getRecipeCategories(product, getView().getContext().getString(R.string.recipe_category_specials));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (filterType.equals(FilterType.DISHES)) {
                    try {
                        recipeCategories = RecipeRepository.getInstance().getRecipeCategories(product, getView().getContext().getString(R.string.recipe_category_dishes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (filterType.equals(FilterType.INGREDIENTS)) {
                    try {
                        recipeCategories = RecipeRepository.getInstance().getRecipeCategories(product, getView().getContext().getString(R.string.recipe_category_ingredients));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (recipeCategories != null) {
                List<RecipeCategoriesMainView.RecipeCategoryItem> items = new ArrayList<>();
                for (RecipeCategory recipeCategory : recipeCategories) {
                    WeakReference<RecipeCategory> recipeCategoryWeakReference = new WeakReference<>(recipeCategory);
                    // Copies the image URL, title and category id from each repository category
                    // into a view item.
                    RecipeCategoriesMainView.RecipeCategoryItem item = new RecipeCategoriesMainView.RecipeCategoryItem();
                    item.imageUrl = recipeCategoryWeakReference.get().getImageUrl();
                    item.title = recipeCategoryWeakReference.get().getTitle();
                    String color = "#" + recipeCategoryWeakReference.get().getColor();
                    item.categoryId = recipeCategoryWeakReference.get().getCategoryId();
                    items.add(item);
                    recipeCategoryWeakReference.clear();
                }
                itemsByType.put(filterType, items);
            }
        }
    }

    /**
     * Setting the filter does not load anything; refresh must be called afterwards to fill the
     * cache for the new type.
     */
    public synchronized void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public synchronized FilterType getFilterType() {
        return filterType;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public List<RecipeCategoriesMainView.RecipeCategoryItem> getItems() {
        // Returns null while nothing is cached for the current filter, for example before refresh,
        // or when there is no product or the lookup failed.
        return (itemsByType.containsKey(filterType)) ? itemsByType.get(filterType) : null;
    }

    public void initData() {
        // A fresh map is created here, so calling initData again discards every list loaded so
        // far.
        itemsByType = new HashMap<FilterType, List<RecipeCategoriesMainView.RecipeCategoryItem>>();
        ApplianceSelector applianceSelector = ApplianceSelector.getInstance();
        applianceSelector.load();
        LocaleSelector localeSelector = LocaleSelector.getInstance();
        localeSelector.load();
        // Each lookup has its own try block, so a failing product-category lookup does not stop
        // the product lookup. A failure leaves that field unchanged, which is null on the first
        // call.
        try {
            productCategory = RecipeRepository.getInstance().getProductCategory(applianceSelector.getApplianceCode(), localeSelector.getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            product = RecipeRepository.getInstance().getProduct(applianceSelector.getApplianceCode(), applianceSelector.getApplianceSubCode(), localeSelector.getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        // refresh is the only caller of loadItems shown here, so items are loaded only when the
        // view asks for a refresh.
        loadItems();
    }
}
