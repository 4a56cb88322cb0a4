/*
 * Presenter for the product screen that, when the view attaches, loads the product category and
 * product whose ids are stored in preferences, using the current app locale. Each database lookup
 * has its own try block, so a failure in one is logged and does not stop the other. The product
 * falls back to an empty Product, while the category can stay null. Both fields are also saved to
 * and restored from a Parcel, so the presenter can survive state saving.
 */
package com.zensalio.kitchenapp.myproduct.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.myproduct.view.MyProductView;

public class MyProductPresenter extends BasePresenter<MyProductView> {
    private static final String TAG = MyProductPresenter.class.getSimpleName();
    private ProductCategory mProductCategory;
    private Product mProduct;

    public MyProductPresenter(MyProductView manageable) {
        super(manageable);
    }

    @Override
    protected void onAttach(MyProductView manageable) {
        super.onAttach(manageable);

        PrefManager prefManager = PrefManager.getInstance().load();
        LocaleManager localeManager = LocaleManager.getInstance().load();

        try {
            mProductCategory = DBManager.getInstance().getProductCategoryById(prefManager.getProductCategoryId(), localeManager.getAppLocale());
        } catch (Exception e) {
            Log.e(TAG, "onAttach: ", e);
        }

        try {
            // The product is looked up with both the category id and the product id from
            // preferences.
            mProduct = DBManager.getInstance().getProductById(prefManager.getProductCategoryId(),prefManager.getProductId(), localeManager.getAppLocale());
        } catch (Exception e) {
            Log.e(TAG, "onAttach: ", e);
        }

        // Ensures getProduct never returns null after attach; getProductCategory has no such
        // fallback and may return null.
        if (mProduct == null) {
            mProduct = new Product();
        }
    }

    public ProductCategory getProductCategory() {
        return mProductCategory;
    }

    public Product getProduct() {
        return mProduct;
    }


    // Parcelable

    protected MyProductPresenter(Parcel in) {
        // A restored presenter is built with a null view; only the category and product are
        // restored from the parcel.
        super(null);

        mProductCategory = in.readParcelable(ProductCategory.class.getClassLoader());
        mProduct = in.readParcelable(Product.class.getClassLoader
                ());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: category first, then
        // product.
        dest.writeParcelable(mProductCategory, flags);
        dest.writeParcelable(mProduct, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyProductPresenter> CREATOR = new Parcelable.Creator<MyProductPresenter>() {
        @Override
        public MyProductPresenter createFromParcel(Parcel in) {
            return new MyProductPresenter(in);
        }

        @Override
        public MyProductPresenter[] newArray(int size) {
            return new MyProductPresenter[size];
        }
    };
}
