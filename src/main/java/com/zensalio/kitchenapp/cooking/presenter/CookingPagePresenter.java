/*
 * Loads the product category, the product and that product's configuration categories for the
 * product chosen in the app preferences, then hands the category list to the cooking page view
 * through getConfigurationCategories. initConfigurationCategoriesList must run before the getter,
 * because categories stays null until then. The presenter is Parcelable, but only the product and
 * its category are written, so a restored instance has no categories until the init method runs
 * again.
 */
package com.zensalio.kitchenapp.cooking.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.cooking.view.CookingPageView;
import com.zensalio.multigrill.base.model.Category;

import java.util.List;

public class CookingPagePresenter extends BasePresenter<CookingPageView> {

    private static final String LOG_TAG = CookingPagePresenter.class.getName();

    public static final Parcelable.Creator<CookingPagePresenter> CREATOR = new Parcelable.Creator<CookingPagePresenter>() {
        @Override
        public CookingPagePresenter createFromParcel(Parcel in) {
            return new CookingPagePresenter(in);
        }

        @Override
        public CookingPagePresenter[] newArray(int size) {
            return new CookingPagePresenter[size];
        }
    };

    /**
     * Set by initConfigurationCategoriesList; this and currentProductCategory are the two fields
     * written to and read from a Parcel.
     */
    Product currentProduct;
    ProductCategory currentProductCategory;

    List<Category> categories;

    public CookingPagePresenter(CookingPageView v) {
        super(v);
    }

    ///////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////
    public void initConfigurationCategoriesList() {

        PrefManager prefManager = PrefManager.getInstance().load();
        LocaleManager localeManager = LocaleManager.getInstance().load();

        try {
            // Each lookup has its own try, so a failure is only logged and the later steps still
            // run; a failed lookup leaves its field at its earlier value, which is null on the
            // first call.
            currentProductCategory = DBManager.getInstance().getProductCategoryById(prefManager.getProductCategoryId(), localeManager.getAppLocale());
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

        try {
            currentProduct = DBManager.getInstance().getProductById(
                    prefManager.getProductCategoryId(),
                    prefManager.getProductId(),
                    localeManager.getAppLocale()
            );
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

        try {
            // Uses the multigrill DBManager rather than the kitchenapp one imported above, and
            // needs currentProduct from the step before; any exception raised here is only logged.
            categories = (List) com.zensalio.multigrill.base.db.DBManager.getInstance().getCategories(currentProduct.getProductId(), localeManager.getAppLocale(), false);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

        // Fall back to the standard locale when the app locale has no categories
        if (categories == null || categories.isEmpty()) {
            try {
                // categories changes only when a lookup succeeds. On a repeated call, a failed
                // first lookup keeps the earlier list and skips this fallback. If both lookups
                // fail on the first call, the getter returns null.
                categories = (List) com.zensalio.multigrill.base.db.DBManager.getInstance().getCategories(currentProduct.getProductId(), localeManager.getStdLocaleString(), false);
            } catch (Exception e) {
                Log.e(LOG_TAG, "", e);
            }
        }

    }

    ///////////////////////////////////////////////////
    // Getters and Setters
    ///////////////////////////////////////////////////
    public List<Category> getConfigurationCategories() {
        return categories;
    }

    /**
     * Rebuilds the presenter from a Parcel with no view attached; the fields must be read in the
     * order writeToParcel writes them, product first, then category.
     */
    protected CookingPagePresenter(Parcel in) {
        super(null);

        currentProduct = in.readParcelable(Product.class.getClassLoader());
        currentProductCategory = in.readParcelable(ProductCategory.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the written content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currentProduct, flags);
        dest.writeParcelable(currentProductCategory, flags);
    }

}
