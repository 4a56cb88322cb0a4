/*
 * Wraps a list of product categories as a BaseResponse, either parsed from a reply or built from a
 * Throwable through the error constructor. Parcelling writes only the categories list with
 * writeList and reads it back into a new ArrayList. Because writeToParcel does not call the
 * superclass, inherited state is not carried across a Parcel. A null list comes back as an empty
 * list.
 */
package com.zensalio.kitchenapp.base.shared.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;

import java.util.ArrayList;

public class ProductCategoriesResponse extends BaseResponse {

    public ArrayList<ProductCategory> categories;

    public ProductCategoriesResponse() {
        super();
    }

    public ProductCategoriesResponse(Throwable error) {
        super(error);
    }

    // Parcelable

    protected ProductCategoriesResponse(Parcel in) {
        // The list is created before readList, because readList fills an existing list rather than
        // returning one.
        categories = new ArrayList<>();
        in.readList(categories, ProductCategory.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(categories);
    }

    public static final Parcelable.Creator<ProductCategoriesResponse> CREATOR = new Parcelable.Creator<ProductCategoriesResponse>() {
        @Override
        public ProductCategoriesResponse createFromParcel(Parcel in) {
            return new ProductCategoriesResponse(in);
        }

        @Override
        public ProductCategoriesResponse[] newArray(int size) {
            return new ProductCategoriesResponse[size];
        }
    };
}
