package com.zensalio.kitchenapp.recipes.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.recipes.view.details.RecipePreparationPageView;

/**
 * Presenter for the preparation page. It keeps the recipe passed as the "AR" argument and writes
 * only that recipe to a Parcel.
 */
public class RecipePreparationMainPresenter extends BasePresenter<RecipePreparationPageView> {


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
    private Recipe recipe;

    public RecipePreparationMainPresenter(RecipePreparationPageView browseRecipesFlowView) {
        super(browseRecipesFlowView);
        // Read once at construction. The view must already carry its arguments.
        this.recipe = (Recipe) this.getBaseView().getArguments().get("AR");
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public String getRecipeTitle() {
        return this.recipe.getRecipeTitle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.recipe, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
