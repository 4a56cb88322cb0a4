/*
 * Shows the favourite recipes for the currently selected appliance and language, reusing
 * RecipeMainPresenter's recipe list and view handling. loadRecipeList refreshes the appliance and
 * locale selectors, fetches favourites from RecipeRepository, and stores them with setRecipes. It
 * then sets the view's header, clears its title and asks it to show the recipes. saveToFavorite
 * sets a recipe's favourite flag, saves it and refetches the favourites into the same list, so
 * getRecipes reflects the change. Parcel handling goes through the parent, which writes only the
 * category id and category.
 */
package com.zensalio.kitchenapp.favorites.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.recipes.presenter.RecipeMainPresenter;
import com.zensalio.multigrill.prod.R;

import app.kitchen.core.data.repository.RecipeRepository;
import app.kitchen.core.data.selection.ApplianceSelector;
import app.kitchen.core.data.selection.LocaleSelector;
import app.kitchen.core.favorites.view.FavoritesView;

import java.util.List;

public class FavoritesPresenter extends RecipeMainPresenter implements Parcelable {
    private static final String TAG = FavoritesPresenter.class.getSimpleName();

    /**
     * A null recipe is ignored. If saveRecipe throws, the list is left unchanged. If only the
     * refetch throws, the recipe is already saved but the list is stale. Either failure is logged
     * and its message shown in a short Toast.
     */
    public void saveToFavorite(Recipe recipe, boolean flagFavorite) {
        if (recipe != null) {
            recipe.setFavorite(flagFavorite);
            try {
                RecipeRepository.getInstance().saveRecipe(recipe);
                // The selectors are not refreshed here, unlike loadRecipeList, so the ids they
                // already hold are used.
                final String applianceId = ApplianceSelector.getInstance().getApplianceId();
                final String language = LocaleSelector.getInstance().getLanguage();
                setRecipes(RecipeRepository.getInstance().getFavoriteRecipes(applianceId, language, true));
            } catch (Exception e) {
                Log.e(TAG, "saveToFavorite: ", e);
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public List<Recipe> getRecipes() {
        return super.getRecipes();
    }

    @Override
    public void loadRecipeList() {
        try {
            // The header is always the "all recipes" string rather than a category header.
            String title = getAttachedView().getContext().getString(R.string.recipe_list_mainCategory_all);
            ApplianceSelector.getInstance().refresh();
            LocaleSelector.getInstance().refresh();
            final String applianceId = ApplianceSelector.getInstance().getApplianceId();
            final String language = LocaleSelector.getInstance().getLanguage();
            setRecipes(RecipeRepository.getInstance().getFavoriteRecipes(applianceId, language, true));
            if (title != null) {
                getView().setHeader(title);
            }
            // The title is passed as null, since favourites have no category title.
            getView().setTitle(null);
            getView().showRecipes();
        } catch (Exception e) {
            Log.e(TAG, "loadRecipeList: ", e);
        }
    }

    /**
     * Builds instances through this class's Parcel constructor so that a restored presenter is a
     * FavoritesPresenter rather than its parent type.
     */
    public static final Creator<FavoritesPresenter> CREATOR = new Creator<FavoritesPresenter>() {
        @Override
        public FavoritesPresenter createFromParcel(Parcel source) {
            return new FavoritesPresenter(source);
        }

        @Override
        public FavoritesPresenter[] newArray(int size) {
            return new FavoritesPresenter[size];
        }
    };

    public FavoritesPresenter(FavoritesView view) {
        super(view);
    }

    /**
     * The parent constructor passes a null view, so a restored presenter starts with no view.
     */
    protected FavoritesPresenter(Parcel input){
        super (input);
    }
}
