/*
 * Loads the product category, product and configuration categories chosen in the saved preferences
 * and keeps them for the home view. initConfigurationCategoriesList reads ids from PrefManager and
 * the app locale from LocaleManager, then queries two DBManager classes in turn, and only logs
 * each step's failure. It must run before getConfigurationCategories or getCurrentProductImageUrl
 * can return data. The category list is queried first with the app locale and then, if that yields
 * nothing, with the standard locale string. Product and product category travel through a Parcel,
 * but the category list does not.
 */
package com.zensalio.kitchenapp.home.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.shared.model.bo.Recipe;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.home.view.HomePageView;
import com.zensalio.multigrill.base.model.Category;

import java.util.List;

public class HomePagePresenter extends BasePresenter<HomePageView> {

    private static final String LOG_TAG = HomePagePresenter.class.getName();

    /**
     * Null until initConfigurationCategoriesList finds the product; both category queries
     * dereference it, so a missing product makes them throw and be logged, leaving categories as
     * it was.
     */
    Product currentProduct;

    ProductCategory currentProductCategory;

    /**
     * Not written to the Parcel, so it is null after recreation from one until
     * initConfigurationCategoriesList runs again.
     */
    List<Category> categories;

    public HomePagePresenter(HomePageView view) {
        super(view);
    }

    public void initConfigurationCategoriesList() {
        PrefManager pref = PrefManager.getInstance().load();
        LocaleManager lc = LocaleManager.getInstance().load();
        try {
            currentProductCategory = DBManager.getInstance().getProductCategoryById(pref.getProductCategoryId(), lc.getAppLocale());
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        try {
            // Looked up by both the category id and the product id from preferences; a failure
            // leaves currentProduct at its previous value, null on a fresh instance.
            currentProduct = DBManager.getInstance().getProductById(pref.getProductCategoryId(), pref.getProductId(), lc.getAppLocale());
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        try {
            categories = (List) com.zensalio.multigrill.base.db.DBManager.getInstance().getCategories(currentProduct.getProductId(), lc.getAppLocale(), false);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
        // A locale with no categories gives an empty list, and a failed query leaves the list null
        // on a fresh instance; either case triggers this second query with the standard locale
        // string.
        if (categories == null || categories.isEmpty()) {
            try {
                categories = (List) com.zensalio.multigrill.base.db.DBManager.getInstance().getCategories(currentProduct.getProductId(), lc.getStdLocaleString(), false);
            } catch (Exception e) {
                Log.e(LOG_TAG, "", e);
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: product first, then
        // category.
        dest.writeParcelable(currentProduct, flags);
        dest.writeParcelable(currentProductCategory, flags);
    }

    protected HomePagePresenter(Parcel in) {
        // No view is attached after unparceling, since the view given to the public constructor is
        // not stored in the Parcel.
        super(null);
        this.currentProduct = in.readParcelable(Product.class.getClassLoader());
        this.currentProductCategory = in.readParcelable(ProductCategory.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomePagePresenter> CREATOR = new Parcelable.Creator<HomePagePresenter>() {
        @Override
        public HomePagePresenter createFromParcel(Parcel source) {
            return new HomePagePresenter(source);
        }

        @Override
        public HomePagePresenter[] newArray(int size) {
            return new HomePagePresenter[size];
        }
    };


    public String getCurrentProductImageUrl() {
        return currentProduct != null ? currentProduct.getImageUrl() : null;
    }

    public List<Category> getConfigurationCategories() {
        return categories;
    }

    public void saveToFavorite(Recipe recipe, Boolean isFavorite) {
        try {
            // The flag is set on the passed recipe before persisting, so if persistRecipe throws,
            // the in-memory recipe keeps the new value while the database may not.
            recipe.setFavorite(isFavorite);
            DBManager.getInstance().persistRecipe(recipe);
        } catch (Exception e) {
            Log.e("RecipeViewModel", "Err", e);
        }
    }
}
