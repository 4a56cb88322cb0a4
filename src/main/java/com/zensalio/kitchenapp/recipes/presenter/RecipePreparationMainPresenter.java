/*
 * Holds the recipe shown on the preparation page and serializes it as a parcel. The recipe is read
 * from the view's "AR" argument, or comes back from a parcel. A page built without arguments gets
 * a null recipe.
 */
package com.zensalio.kitchenapp.recipes.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.recipes.view.details.RecipePreparationPageView;

public class RecipePreparationMainPresenter extends BasePresenter<RecipePreparationPageView> {


    /**
     * Rebuilds presenters from a parcel through the protected parcel constructor.
     */
    public static final Parcelable.Creator<RecipePreparationMainPresenter> CREATOR = new Parcelable.Creator<RecipePreparationMainPresenter>() {
        @Override
        public RecipePreparationMainPresenter createFromParcel(Parcel source) {
            return new RecipePreparationMainPresenter(source);
        }

        @Override
        public RecipePreparationMainPresenter[] newArray(int size) {
            return new RecipePreparationMainPresenter[size];
        }
    };
    private Recipe recipe;

    public RecipePreparationMainPresenter(RecipePreparationPageView view) {
        super(view);
        // Read once at construction. A page without arguments has no recipe.
        Bundle arguments = this.getBaseView().getArguments();
        this.recipe = arguments != null ? (Recipe) arguments.get("AR") : null;
    }

    /**
     * Passes a null view to the base class, so only the recipe survives a parcel round trip.
     */
    protected RecipePreparationMainPresenter(Parcel in) {
        super(null);
        this.recipe = in.readParcelable(Recipe.class.getClassLoader());
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public String getRecipeTitle() {
        // Throws if the page had no arguments, because the recipe is then null.
        return this.recipe.getRecipeTitle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay symmetric with the single readParcelable in the parcel constructor.
        dest.writeParcelable(this.recipe, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
