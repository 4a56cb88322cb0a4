/*
 * Presents one recipe on its detail page. The recipe is taken from the view's arguments under "AR"
 * when the presenter is built. The presenter exposes the recipe and its title, writes the favorite
 * flag through DBManager, and loads the recipe's categories by its id. As a parcel it carries only
 * the recipe. Database failures are printed and shown to the user as a short toast, so callers
 * never see the exception.
 */
package com.zensalio.kitchenapp.recipes.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.shared.model.bo.RecipeCategory;
import com.zensalio.kitchenapp.recipes.view.details.RecipeDetailPageView;

import java.util.Collections;
import java.util.List;

public class RecipeDetailsMainPresenter extends BasePresenter<RecipeDetailPageView> {

    /**
     * Set once, by either constructor, and never replaced.
     */
    private Recipe recipe;

    public RecipeDetailsMainPresenter(RecipeDetailPageView view) {
        super(view);
        // The view must already have its arguments when this runs, because the bundle is read with
        // no null check.
        this.recipe = (Recipe)this.getBaseView().getArguments().get("AR");
    }

    public Recipe getRecipe() {
        return recipe;
    }

    protected RecipeDetailsMainPresenter(android.os.Parcel in) {
        // A presenter rebuilt from a parcel has no view attached. Only the recipe is restored.
        super(null);
        this.recipe = in.readParcelable(Recipe.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the recipe, in the same single slot that the parcel constructor reads back.
        dest.writeParcelable(this.recipe, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Parcelable machinery to rebuild presenters from a parcel.
     */
    public static final Parcelable.Creator<RecipeDetailsMainPresenter> CREATOR = new Parcelable.Creator<RecipeDetailsMainPresenter>() {
        @Override
        public RecipeDetailsMainPresenter createFromParcel(Parcel source) {
            return new RecipeDetailsMainPresenter(source);
        }

        @Override
        public RecipeDetailsMainPresenter[] newArray(int size) {
            return new RecipeDetailsMainPresenter[size];
        }
    };

    public String getTitle(){
        // Assumes a recipe was present in the arguments.
        return this.recipe.getRecipeTitle();
    }

    public void saveToFavorite(boolean isFavorite){

        // With no recipe the call does nothing.
        if (recipe != null) {
            recipe.setFavorite(isFavorite);
            try {
                // If persisting fails, the in-memory recipe keeps the new favorite flag even
                // though the stored copy was not updated.
                DBManager.getInstance().persistRecipe(recipe);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public List<RecipeCategory> retrieveRecipeCategory(){
        try {

            return DBManager.getInstance().getReciepCategoryByRecipeId(recipe.getId());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // The shared immutable empty list is returned on failure, so callers must not add to the
        // result.
        return Collections.EMPTY_LIST;
    }
}
