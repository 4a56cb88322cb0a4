/*
 * Wraps a list of recipes as a BaseResponse, built either from a parsed reply or from a Throwable.
 * Parcelling carries only the recipes list: writeList on write, then readList into a new ArrayList
 * on read. Inherited BaseResponse fields are not written, and a null list comes back as an empty
 * list.
 */
package com.zensalio.kitchenapp.base.shared.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;

import java.util.ArrayList;

public class RecipesResponse extends BaseResponse {

    public ArrayList<Recipe> recipes;

    public RecipesResponse() {
        super();
    }

    public RecipesResponse(Throwable error) {
        super(error);
    }

    // Parcelable

    protected RecipesResponse(Parcel in) {
        // readList needs an existing list to fill. The Recipe class loader resolves each parcelled
        // element.
        recipes = new ArrayList<>();
        in.readList(recipes, Recipe.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(recipes);
    }

    public static final Parcelable.Creator<RecipesResponse> CREATOR = new Parcelable.Creator<RecipesResponse>() {
        @Override
        public RecipesResponse createFromParcel(Parcel in) {
            return new RecipesResponse(in);
        }

        @Override
        public RecipesResponse[] newArray(int size) {
            return new RecipesResponse[size];
        }
    };
}
