/*
 * Join-table row linking one Recipe to one RecipeCategory; these rows back the recipe's
 * recipeCategories collection and can travel in a Parcel. Its stored key is derived by getId from
 * both linked objects, so both must be set before the row is saved.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recipe_category_mtom")
public class RecipeCategoryManyToMany implements Parcelable {
    /**
     * With useGetSet, ORMLite writes this column through getId, so the key is the recipe
     * identifier and the category id joined by a hyphen, for example "12-5".
     */
    @DatabaseField(id = true, useGetSet = true)
    private String id;

    /**
     * The two foreign fields form a unique combination, so a recipe links to a given category at
     * most once. foreignAutoCreate inserts a recipe or category that has no id along with the
     * link.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, uniqueCombo = true)
    private Recipe recipe;

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, uniqueCombo = true)
    private RecipeCategory recipeCategory;

    RecipeCategoryManyToMany() {
        // for ormlite
    }

    public RecipeCategoryManyToMany(RecipeCategory recipeCategory, Recipe recipe) {
        this.recipe = recipe;
        this.recipeCategory = recipeCategory;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Dereferences both links, so it throws NullPointerException if either is null.
     */
    public String getId() {
        return recipe.getRecipeId() + "-" + recipeCategory.getCategoryId();
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public RecipeCategory getRecipeCategory() {
        return recipeCategory;
    }

    public void setRecipeCategory(RecipeCategory recipeCategory) {
        this.recipeCategory = recipeCategory;
    }

    /**
     * Reads in the order writeToParcel writes: id, then recipe, then category, with readValue
     * returning the objects that writeValue stored.
     */
    protected RecipeCategoryManyToMany(Parcel in) {
        id = in.readString();
        recipe = (Recipe) in.readValue(Recipe.class.getClassLoader());
        recipeCategory = (RecipeCategory) in.readValue(RecipeCategory.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(recipe);
        dest.writeValue(recipeCategory);
    }

    public static final Creator<RecipeCategoryManyToMany> CREATOR = new Creator<RecipeCategoryManyToMany>() {
        @Override
        public RecipeCategoryManyToMany createFromParcel(Parcel in) {
            return new RecipeCategoryManyToMany(in);
        }

        @Override
        public RecipeCategoryManyToMany[] newArray(int size) {
            return new RecipeCategoryManyToMany[size];
        }
    };
}
