/*
 * Holds the state of a settings flow and turns it into data for the view, then into persisted
 * choices. The state is the current page, the selected category and product IDs, the language, the
 * category list and the selected category's product list. Categories come from an async request or
 * from setCategories. loadProductsRequest then takes the products of the category matching
 * mCategoryId. The list getters filter by recipe locale, and getLanguagesList builds sorted
 * display names. fireStartSync stores the selected product and category through DBManager,
 * switches the app locale and starts the view's sync. The presenter is Parcelable, and the parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.zensalio.kitchenapp.settings.presenter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telterel.app.utils.Log;
import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.base.utils.LocaleLoadingManager;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.recipes.activity.details.RecipeDetailFragment;
import com.zensalio.kitchenapp.settings.presenter.asynctask.CatEProdReqAsyncTask;
import com.zensalio.kitchenapp.settings.view.SettingsView;
import com.zensalio.multigrill.prod.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    private static final String TAG = SettingsPresenter.class.getSimpleName();
    /**
     * The four selection strings start empty rather than null, and they are the first four values
     * in the parcel, in this order.
     */
    private String mCurrentPage = "";
    private String mCategoryId = "";
    private String mProductId = "";
    private String mLanguage = "";
    /**
     * Set only by loadCategoriesRequest and not written to the parcel, so a restored presenter has
     * it null until that method runs again.
     */
    private String mBaseUrl;
    /**
     * Null means categories were never loaded. A non-empty list makes loadCategoriesRequest skip
     * the network request and go straight to the language update.
     */
    private List<ProductCategory> mCategories;
    /**
     * Products of the selected category, replaced by loadProductsRequest. Product lookup by ID and
     * per-product language lists search only this list.
     */
    private List<Product> mProducts;
    private boolean mIsFromSettingsActivity;
    /**
     * Both current-object fields are filled only by refreshProduct from the database and are not
     * parcelled.
     */
    private Product mCurrentProduct;
    private ProductCategory mCurrentProductCategory;
    /**
     * Null when the screen size bucket is unrecognised or lockScreenOrientation has not run. It is
     * parcelled behind a presence byte.
     */
    private Integer mScreenOrientation;


    public SettingsPresenter(SettingsView host) {
        super(host);
    }

    /**
     * Restores only what writeToParcel wrote, in the same order; the host is null here.
     */
    protected SettingsPresenter(Parcel in) {
        super(null);
        mCurrentPage = in.readString();
        mCategoryId = in.readString();
        mProductId = in.readString();
        mLanguage = in.readString();
        // Only the marker byte 0x01 means a list follows; any other marker leaves the field null
        // and reads nothing more.
        if (in.readByte() == 0x01) {
            mCategories = new ArrayList<ProductCategory>();
            in.readList(mCategories, ProductCategory.class.getClassLoader());
        } else {
            mCategories = null;
        }
        if (in.readByte() == 0x01) {
            mProducts = new ArrayList<Product>();
            in.readList(mProducts, Product.class.getClassLoader());
        } else {
            mProducts = null;
        }
        // The marker byte is read first, and the int is read only when it is non-zero. This
        // matches the write side, which writes the int only after a 0x01 marker.
        mScreenOrientation = in.readByte() == 0x00 ? null : in.readInt();
    }

    @Override
    protected void onAttach(SettingsView view) {
        super.onAttach(view);
    }

    /**
     * Masks screenLayout down to its size bucket and maps small and normal to sensor portrait,
     * large and xlarge to sensor landscape, and anything else to null. The result is stored and
     * returned for the caller to apply. The host is cast to Context, so it must be one.
     */
    public Integer lockScreenOrientation() {
        switch (((Context) getHost()).getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // small screens are kept in portrait
                mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                // normal screens are kept in portrait
                mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // large screens are kept in landscape
                mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // xlarge screens are kept in landscape
                mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                mScreenOrientation = null;
                break;
        }
        return mScreenOrientation;
    }

    public void loadCategoriesRequest() {
        // The base URL is re-read from resources on every call, before the early branch.
        mBaseUrl = getContext().getString(R.string.base_url);
        Bundle requestParams = new Bundle();
        requestParams.putString(RESTClientInterface.RESTParams.GET_COMPANY_ID.name(), getContext().getString(R.string.company_id));
        requestParams.putString(RESTClientInterface.RESTParams.GET_GROUP_ID.name(), getContext().getString(R.string.group_id));
        // The locale parameter is language and country joined by "_". For example, Italian in
        // Italy gives "it_IT", and a locale with no country gives "it_".
        final Locale locale = getContext().getResources().getConfiguration().locale;
        final String newLocale = locale.getLanguage() + "_" + locale.getCountry();
        requestParams.putString(RESTClientInterface.RESTParams.GET_LOCALE.name(), newLocale);
        // Categories already present, for example after a parcel restore or setCategories, are not
        // requested again; only the language list is refreshed.
        if (mCategories != null && !mCategories.isEmpty()) {
            loadLanguagesRequest();
        } else {
            CatEProdReqAsyncTask catEProdReqAsyncTask =
                    new CatEProdReqAsyncTask(this, mBaseUrl);

            Log.d(TAG, "Params for loadCategoriesRequest: " + requestParams.toString());
            setAsyncTask(catEProdReqAsyncTask, requestParams);

        }
    }

    public void loadProductsRequest() {
        // Uses the category whose ID equals mCategoryId. If none matches, mProducts keeps its
        // previous value, yet the view is still told to update.
        ProductCategory category = getProductCategoryObject();
        if (category != null)
            mProducts = category.getProducts();
        // Notification is skipped when no view is attached.
        if (getBaseView() != null)
            getBaseView().updatesProducts();
    }

    public void loadLanguagesRequest() {
        if (getBaseView() != null)
            getBaseView().updatesLanguages();
    }

    /**
     * The two lookups sit in separate try blocks, so a failure loading the category does not stop
     * the product lookup. A failed lookup leaves the previous field value in place.
     */
    public void refreshProduct(PrefManager prefManager,LocaleManager localeman) {
        try {
            if (prefManager.getProductCategoryId() != null) {
                mCurrentProductCategory = DBManager.getInstance().getProductCategoryById(prefManager.getProductCategoryId(),localeman.getAppLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The product is looked up only when both the category ID and the product ID are
            // stored, and always with the app locale from localeman.
            if (prefManager.getProductCategoryId() != null && prefManager.getProductId() != null)
                mCurrentProduct = DBManager.getInstance().getProductById(prefManager.getProductCategoryId(), prefManager.getProductId(), localeman.getAppLocale());
        } catch (Exception e) {
            android.util.Log.e(TAG, "refreshProduct: ", e);
        }
    }

    public Integer getScreenOrientation() {
        return mScreenOrientation;
    }

    public ProductCategory getCurrentProductCategory() {
        return mCurrentProductCategory;
    }

    public Product getCurrentProduct() {
        return mCurrentProduct;
    }

    public String  getCurrentLanguage() {
        // Codes without "_" give null, because index 1 of the split is read. For example, "it_IT"
        // gives language "it" and country "IT".
        if (mCurrentProduct != null && mCurrentProduct.getLocale() != null && mCurrentProduct.getLocale().contains("_")) {
            String locale = mCurrentProduct.getLocale();
            Locale currentLocale = new Locale(locale.split("_")[0], locale.split("_")[1]);
            // Before returning, the first character of the display name is upper-cased; a name
            // "italian" is returned as "Italian".
            if(currentLocale.getDisplayName() != null && currentLocale.getDisplayName().length()>0) {
                String displayLocale = LocaleManager.getInstance().getDisplayName(currentLocale);
                return displayLocale.substring(0, 1).toUpperCase() + displayLocale.substring(1);
            }
        }
        return null;
    }

    /**
     * An empty or null filter returns mCategories itself, possibly null, not a copy. Otherwise a
     * new list holds each category with at least one product whose available locales include the
     * exact filter code. For example, with filter "de_DE", a category whose products list [it_IT]
     * and [de_DE, en_GB] is included once.
     */
    public List<ProductCategory> getProductCategoriesList(String filterLanguageByProduct) {
        if (TextUtils.isEmpty(filterLanguageByProduct))
            return mCategories;
        List<ProductCategory> newList = new ArrayList<>();
        if (mCategories != null) {
            for (ProductCategory productCategory : mCategories) {
                if (productCategory.getProducts() != null) {
                    // The labelled break leaves both inner loops at the first match, so a category
                    // is added once even when several products match.
                    found:
                    for (Product product : productCategory.getProducts()) {
                        String[] recipesAvailableLocales = product.getRecipesAvailableLocales();
                        if (recipesAvailableLocales != null) {
                            for (String localeAvailable : recipesAvailableLocales) {
                                if (localeAvailable.equals(filterLanguageByProduct)) {
                                    newList.add(productCategory);
                                    break found;
                                }
                            }
                        }
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Product list related to a category.
     *
     * @return {@link List} of {@link Product}
     */
    public List<Product> getProductsList(String filterLanguageByProduct) {
        // As with categories, an empty filter returns the shared list itself, which may be null.
        if (TextUtils.isEmpty(filterLanguageByProduct))
            return mProducts;
        List<Product> newList = new ArrayList<>();
        if (mProducts != null) {
            for (Product product : mProducts) {
                String[] recipesAvailableLocales = product.getRecipesAvailableLocales();
                if (recipesAvailableLocales != null) {
                    for (String localeAvailable : recipesAvailableLocales) {
                        if (localeAvailable.equals(filterLanguageByProduct)) {
                            newList.add(product);
                            // Stops at the first matching locale so a product listing the same
                            // code twice is added once.
                            break;
                        }
                    }
                }
            }
        }
        return newList;
    }

    public String getCurrentPage() {
        return this.mCurrentPage;
    }

    public void setCurrentPage(String pPage) {
        Log.i(TAG, "Change page setting to " + pPage);
        this.mCurrentPage = pPage;
    }

    public String getCategory() {
        return mCategoryId;
    }

    public void setCategory(String pCategory) {
        Log.i(TAG, "Category selected: " + pCategory);
        this.mCategoryId = pCategory;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String pProductId) {
        Log.i(TAG, "Product selected: " + pProductId);
        this.mProductId = pProductId;
    }

    /**
     * Linear search over mProducts for the first product whose ID equals mProductId. Returns null
     * when the list is null or nothing matches.
     */
    public Product getProductObject() {
        if (mProducts != null) {
            for (Product product : mProducts) {
                String productId = product.getProductId();
                if (productId != null && productId.equals(mProductId)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getProductObject, over mCategories and mCategoryId. The first match wins.
     */
    public ProductCategory getProductCategoryObject() {
        if (mCategories == null)
            return null;
        ProductCategory category = null;
        for (ProductCategory productCategory : mCategories) {
            String categoryId = productCategory.getCategoryId();
            if (categoryId != null && categoryId.equals(mCategoryId)) {
                category = productCategory;
                break;
            }
        }
        return category;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    public void setLanguage(String language) {
        Log.i(TAG, "Language selected: " + language);
        this.mLanguage = language;
    }

    /**
     * Languages available for the selected product, or for all products when none is given.
     *
     * @return sorted array of language display names
     */
    public String[] getLanguagesList(String selectedProductId) {
        return getSelectedProductLanguages(selectedProductId);
    }

    /**
     * Languages list related to the selected product; null if the product is not found.
     *
     * @return sorted array of language display names
     */
    private String[] getSelectedProductLanguages(String selectedProductId) {
        String[] languages = null;
        List<String> availableLanguages = new ArrayList<>();
        // With no product ID, every product of every category is scanned, unfiltered, because a
        // null filter returns the full category list.
        if (TextUtils.isEmpty(selectedProductId)) {
            List<ProductCategory> productCategoriesList = getProductCategoriesList(null);
            if (productCategoriesList != null) {
                for (ProductCategory category : productCategoriesList) {
                    if (category.getProducts() != null) {
                        for (Product product : category.getProducts()) {
                            String[] recipesAvailableLocales = product.getRecipesAvailableLocales();
                            if (recipesAvailableLocales != null) {
                                for (String locale : recipesAvailableLocales) {
                                    // Codes without "_" are skipped, since both split parts are
                                    // needed to build the Locale.
                                    if (locale.contains("_")) {
                                        Locale currentLocale = new Locale(locale.split("_")[0], locale.split("_")[1]);
                                        // A code is kept only if LocaleLoadingManager supports it,
                                        // and duplicates are dropped by comparing the raw codes
                                        // before conversion to display names.
                                        if (LocaleLoadingManager.getInstance(getContext()).isLocaleSupported(currentLocale) && !availableLanguages.contains(locale))
                                            availableLanguages.add(locale);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // In this branch the result is an empty array, not null, when no supported code is
            // found.
            languages = availableLanguages.toArray(new String[availableLanguages.size()]);
        } else {
            // With a product ID, only mProducts is searched. If the ID is not found, languages
            // stays null and null is returned.
            if (mProducts != null) {
                for (Product product : mProducts) {
                    if (product.getProductId() != null && product.getProductId().equals(selectedProductId)) {
                        String[] recipesAvailableLocales = product.getRecipesAvailableLocales();
                        if (recipesAvailableLocales != null) {
                            for (String locale : recipesAvailableLocales) {
                                if (locale.contains("_")) {
                                    Locale currentLocale = new Locale(locale.split("_")[0], locale.split("_")[1]);
                                    // This branch does not remove duplicates, so a code repeated
                                    // in one product appears twice in the result.
                                    if (LocaleLoadingManager.getInstance(getContext()).isLocaleSupported(currentLocale))
                                        availableLanguages.add(locale);
                                }
                            }
                        }
                        languages = availableLanguages.toArray(new String[availableLanguages.size()]);
                        break;
                    }
                }
            }
        }
        // Each code is replaced in place by its capitalised display name. For example, a display
        // name "english (United Kingdom)" becomes "English (United Kingdom)".
        if (languages != null)
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].contains("_")) {
                    Locale locale = new Locale(languages[i].split("_")[0], languages[i].split("_")[1]);
                    String displayLocale = LocaleManager.getInstance().getDisplayName(locale);
                    languages[i] = displayLocale.substring(0, 1).toUpperCase() + displayLocale.substring(1);
                }
            }
        // Sorting is by display name, so the returned array carries no codes and no link to the
        // original code order.
        if (languages != null)
            Arrays.sort(languages);
        if (languages != null)
            Log.d(TAG, "Languages: " + Arrays.toString(languages));
        return languages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCurrentPage);
        dest.writeString(this.mCategoryId);
        dest.writeString(this.mProductId);
        dest.writeString(this.mLanguage);
        if (mCategories == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCategories);
        }
        if (mProducts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mProducts);
        }
        if (mScreenOrientation == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mScreenOrientation);
        }
    }

    /**
     * Parcelable needs this static creator to rebuild presenters through the parcel constructor.
     */
    public static final Parcelable.Creator<SettingsPresenter> CREATOR = new Parcelable.Creator<SettingsPresenter>() {
        @Override
        public SettingsPresenter createFromParcel(Parcel in) {
            return new SettingsPresenter(in);
        }

        @Override
        public SettingsPresenter[] newArray(int size) {
            return new SettingsPresenter[size];
        }
    };

    /**
     * Persists the selected product, then the selected category, each only when the current IDs
     * resolve to objects. Each getProductObject call repeats the search over mProducts.
     */
    public void fireStartSync() {
        String exception = null;
        if (getProductObject() != null) {
            try {
                DBManager.getInstance().persistProduct(getProductObject());
                Log.d(RecipeDetailFragment.class.toString(), "sending Product_" + getProductObject().getProductId() + "_" + getProductObject().getLocale());
            } catch (Exception e) {
                e.printStackTrace();
                // The last caught exception's message is kept. A message that is null leaves
                // exception null, so the locale change and sync still go ahead.
                exception = e.getMessage();
            }
        }

        if (getProductCategoryObject() != null) {
            try {
                DBManager.getInstance().persistProductCategory(getProductCategoryObject());
            } catch (Exception e) {
                e.printStackTrace();
                exception = e.getMessage();
            }
        }

        // After a persist failure with a message, neither the locale change nor the sync runs.
        if (exception == null) {
            if (getBaseView() != null) {
                //Change locale from selected language
                LocaleManager localeManager = LocaleManager.getInstance();
                // mLanguage starts as "" rather than null, so this check passes unless setLanguage
                // was given null.
                if (mLanguage != null && localeManager != null && getContext() != null) {
                    localeManager.load();
                    Locale selectedLocale = localeManager.stringToLocale(mLanguage);
                    LocaleManager.getInstance().load().changeAppLocale(getContext(), selectedLocale, true);
                }
                // Sync starts only after both persists finished without a recorded message, and
                // only with a view attached.
                getBaseView().startSync();
            }
        }
    }

    public void setFromSettingActivity(boolean fromSettingsActivity) {
        mIsFromSettingsActivity = fromSettingsActivity;
    }

    /**
     * Stores the given list itself. Once it is non-empty, loadCategoriesRequest stops fetching and
     * only refreshes languages.
     */
    public void setCategories(List<ProductCategory> pCategories) {
        mCategories = pCategories;
    }
}
