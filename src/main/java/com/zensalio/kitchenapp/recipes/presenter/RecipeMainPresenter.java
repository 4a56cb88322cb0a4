/*
 * Loads a recipe list, either for one recipe category or for all recipes of the selected
 * appliance, and tells a RecipeMainView to show it with a header and title. A caller sets
 * categoryId, and loadCategory or loadRecipeList resolves it through RecipeRepository into
 * category. loadRecipeList then fills recipes, choosing a grouped or plain query from the
 * category's orderBy and a header from its type. Parcelling keeps categoryId and category but not
 * recipes, so a restored presenter must reload the list. loadProductCategory is independent and
 * returns the category of the selected appliance.
 */
package com.zensalio.kitchenapp.recipes.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory;
import com.zensalio.multigrill.prod.R;

import app.kitchen.core.data.repository.RecipeRepository;
import app.kitchen.core.data.selection.ApplianceSelector;
import app.kitchen.core.data.selection.LocaleSelector;
import app.kitchen.core.recipes.view.RecipeMainView;

import java.util.List;

public class RecipeMainPresenter extends BasePresenter<RecipeMainView> implements Parcelable {

    private String categoryId;
    private RecipeCategory category;
    private List<Recipe> recipes;


    public RecipeMainPresenter(RecipeMainView view) {
        super(view);
    }

    /**
     * Ignores its argument in this class.
     */
    public void onTitleChanged(String source) {
    }


    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }


    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Both selectors are refreshed before being read. The lookup uses the appliance selector's
     * category id, not this presenter's categoryId field. Returns null if the repository throws,
     * after printing the stack trace.
     */
    public ProductCategory loadProductCategory() {
        final ApplianceSelector applianceSelector = ApplianceSelector.getInstance();
        applianceSelector.refresh();
        final LocaleSelector localeSelector = LocaleSelector.getInstance();
        localeSelector.refresh();
        ProductCategory productCategory = null;
        try {
            productCategory = RecipeRepository.getInstance().getProductCategory(
                    applianceSelector.getCategoryId(),
                    localeSelector.getLanguage()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return productCategory;
    }

    public RecipeCategory getCategory() {
        return category;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Unlike loadRecipeList, exceptions propagate to the caller. A null categoryId leaves category
     * at its previous value.
     */
    public void loadCategory() throws Exception {
        LocaleSelector.getInstance().refresh();
        final String language = LocaleSelector.getInstance().getLanguage();
        if (categoryId != null) {
            category = RecipeRepository.getInstance().getRecipeCategory(language, categoryId);
        }
    }

    public void loadRecipeList() {
        try {
            LocaleSelector.getInstance().refresh();

            final String language = LocaleSelector.getInstance().getLanguage();
            // With a null categoryId, category keeps its previous value, for example one restored
            // from a parcel.
            if (categoryId != null) {
                category = RecipeRepository.getInstance().getRecipeCategory(language, categoryId);
            }
            String header = null;
            String title;
            if (category != null) {
                // orderBy is compared with a localized resource string. A match selects the
                // grouped query; a null or different orderBy selects the plain per-category query.
                if (category.getOrderBy() != null &&
                        category.getOrderBy().equals(getContext().getString(R.string.recipe_list_groupby_value_nationality))) {
                    recipes = RecipeRepository.getInstance().getRecipesByCategoryGrouped(category.getId(), true, true);
                } else {
                    recipes = RecipeRepository.getInstance().getRecipesByCategory(category.getId(), true);
                }
                // Known types map to the home-section headers, and any other type is used verbatim
                // as the header. A null type leaves header null, so setHeader is skipped below.
                final String type = category.getType();
                if (type != null) {
                    if (type.equals(getContext().getString(R.string.recipe_category_dishes))) {
                        header = getContext().getString(R.string.home_section_dishes);
                    } else if (type.equals(getContext().getString(R.string.recipe_category_specials))) {
                        header = getContext().getString(R.string.home_section_specials);
                    } else if (type.equals(getContext().getString(R.string.recipe_category_ingredients))) {
                        header = getContext().getString(R.string.home_section_ingredients);
                    } else {
                        header = type;
                    }
                }
                title = category.getTitle();
            }
            else {
                header = getView().getContext().getString(R.string.recipe_list_mainCategory_all);
                ApplianceSelector.getInstance().refresh();
                final String applianceId = ApplianceSelector.getInstance().getApplianceId();
                recipes = RecipeRepository.getInstance().getAllRecipes(
                        applianceId,
                        language,
                        true
                );
                title = header;
            }
            if (header != null) {
                getView().setHeader(header);
            }
            // Title can be null here when the category has no title.
            getView().setTitle(title);
            getView().showRecipes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeParcelable(this.category, flags);
    }

    public static final Parcelable.Creator<RecipeMainPresenter> CREATOR = new Parcelable.Creator<RecipeMainPresenter>() {
        @Override
        public RecipeMainPresenter createFromParcel(Parcel source) {
            return new RecipeMainPresenter(source);
        }

        @Override
        public RecipeMainPresenter[] newArray(int size) {
            return new RecipeMainPresenter[size];
        }
    };

    /**
     * The view is null after restoring, and recipes stays null until loadRecipeList runs.
     */
    protected RecipeMainPresenter(Parcel in) {
        super((RecipeMainView)null);
        this.categoryId = in.readString();
        this.category = in.readParcelable(RecipeCategory.class.getClassLoader());
    }
}
