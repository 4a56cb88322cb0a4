/*
 * Carries one sync payload: arrays of recipe categories and recipes, plus string arrays named for
 * deleted categories and deleted recipes. Jackson fills the typed arrays through their setters,
 * and it fills the two string arrays straight through their underscore-named fields. The class is
 * also Parcelable. writeToParcel and the Parcel constructor must handle the four arrays in the
 * same order, so any new field has to be added at the same position in both.
 */
package com.zensalio.kitchenapp.base.shared.model.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class SyncFile implements Parcelable {

    private RecipeCategory[] categories;
    private Recipe[] recipes;

    @JsonProperty private String[] categories_deleted;
    @JsonProperty private String[] recipes_deleted;

    public SyncFile() {
        super();

    }

    public RecipeCategory[] getCategories() {
        return categories;
    }

    public void setCategories(RecipeCategory[] categories) {
        this.categories = categories;
    }

    public Recipe[] getRecipes() {
        return recipes;
    }

    public void setRecipes(Recipe[] recipes) {
        this.recipes = recipes;
    }

    /**
     * Ignoring the getter also drops the camelCase "categoriesDeleted" property, because its
     * setter has no annotation to keep it. JSON therefore only sees the underscore-named field.
     */
    @JsonIgnore
    public String[] getCategoriesDeleted() {
        return categories_deleted;
    }

    public void setCategoriesDeleted(String[] categories_deleted) {
        this.categories_deleted = categories_deleted;
    }

    @JsonIgnore
    public String[] getRecipesDeleted() {
        return recipes_deleted;
    }

    public void setRecipesDeleted(String[] recipes_deleted) {
        this.recipes_deleted = recipes_deleted;
    }

    // Parcelable
    protected SyncFile(Parcel in) {

        // readParcelableArray returns a Parcelable[], so copy into the typed array
        Parcelable[] parcelCategories = in.readParcelableArray(RecipeCategory.class.getClassLoader());
        // A null array written by writeParcelableArray comes back as null, and the ternary keeps
        // it null instead of copying it.
        categories = parcelCategories != null ? Arrays.copyOf(parcelCategories, parcelCategories.length, RecipeCategory[].class) : null;
        Parcelable[] parcelRecipes = in.readParcelableArray(Recipe.class.getClassLoader());
        recipes = parcelRecipes != null ? Arrays.copyOf(parcelRecipes, parcelRecipes.length, Recipe[].class) : null;

        // The string arrays are read after both Parcelable arrays, in the same order writeToParcel
        // writes them.
        categories_deleted = in.createStringArray();
        recipes_deleted = in.createStringArray();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (categories, recipes, categories_deleted, recipes_deleted) is the
        // read order the Parcel constructor relies on.
        dest.writeParcelableArray(categories, flags);
        dest.writeParcelableArray(recipes, flags);
        dest.writeStringArray(categories_deleted);
        dest.writeStringArray(recipes_deleted);
    }

    public static final Creator<SyncFile> CREATOR = new Creator<SyncFile>() {
        @Override
        public SyncFile createFromParcel(Parcel in) {
            return new SyncFile(in);
        }

        @Override
        public SyncFile[] newArray(int size) {
            return new SyncFile[size];
        }
    };
}
