/*
 * Wraps a list of products as a BaseResponse, built either from a parsed reply or from a
 * Throwable. Jackson skips JSON properties this class does not declare. Parcelling carries only
 * the products list through writeList and readList, so inherited BaseResponse state is not
 * written. A null list comes back as an empty list.
 */
package com.zensalio.kitchenapp.base.shared.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductsResponse extends BaseResponse {

    public ArrayList<Product> products;

    public ProductsResponse() {
        super();
    }

    public ProductsResponse(Throwable error) {
        super(error);
    }

    // Parcelable

    protected ProductsResponse(Parcel in) {
        // readList appends into the given list, so a fresh ArrayList is needed first. The Product
        // class loader lets it rebuild each element.
        products = new ArrayList<>();
        in.readList(products, Product.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(products);
    }

    public static final Parcelable.Creator<ProductsResponse> CREATOR = new Parcelable.Creator<ProductsResponse>() {
        @Override
        public ProductsResponse createFromParcel(Parcel in) {
            return new ProductsResponse(in);
        }

        @Override
        public ProductsResponse[] newArray(int size) {
            return new ProductsResponse[size];
        }
    };
}
