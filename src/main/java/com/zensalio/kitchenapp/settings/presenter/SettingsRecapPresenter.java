/*
 * Holds the product category and product for the selected appliance and language for a settings
 * summary, and formats the product's locale as a display name. loadProductAndCategory reads ids
 * from the selectors it is given without refreshing them. It fetches the two values in separate
 * try blocks, so one failing leaves that field at its previous value while the other still loads.
 * Both values are parcelled; a restored instance starts with a null view.
 */
package com.zensalio.kitchenapp.settings.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;

import app.kitchen.core.data.repository.RecipeRepository;
import app.kitchen.core.data.selection.ApplianceSelector;
import app.kitchen.core.data.selection.LocaleSelector;
import app.kitchen.core.settings.view.SettingsRecapView;

import java.util.Locale;

public class SettingsRecapPresenter extends BasePresenter<SettingsRecapView> {

    private ProductCategory productCategory;
    private Product product;

    public SettingsRecapPresenter(SettingsRecapView view) {
        super(view);
    }

    @Override
    protected void attachView(SettingsRecapView view) {
        super.attachView(view);
    }

    /**
     * Requires product to be loaded and its locale to have the form language_COUNTRY. A null
     * product throws NullPointerException, and a locale without an underscore throws
     * ArrayIndexOutOfBoundsException on the second part. The display name is rendered in the
     * device's default locale and its first letter upper-cased; for example, "français (France)"
     * becomes "Français (France)".
     */
    public String getLocaleName() {
        final String locale = product.getLocale();
        final Locale languageLocale = new Locale(
                locale.split("_")[0],
                locale.split("_")[1]
        );
        return languageLocale.getDisplayName().substring(0, 1).toUpperCase() + languageLocale.getDisplayName().substring(1);
    }

    public Product getProduct() {
        return product;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    /**
     * Each lookup has its own try, so a failed category fetch does not stop the product fetch.
     * Failures only print stack traces.
     */
    public void loadProductAndCategory(ApplianceSelector applianceSelector, LocaleSelector localeSelector) {
        try {
            productCategory = RecipeRepository.getInstance().getProductCategory(
                    applianceSelector.getCategoryId(),
                    localeSelector.getLanguage()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            product = RecipeRepository.getInstance().getProduct(
                    applianceSelector.getCategoryId(),
                    applianceSelector.getApplianceId(),
                    localeSelector.getLanguage()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is productCategory then product; the Parcel constructor reads them back in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.productCategory, flags);
        dest.writeParcelable(this.product, flags);
    }

    public SettingsRecapPresenter(Parcel in) {
        super((SettingsRecapView)null);
        this.productCategory = in.readParcelable(ProductCategory.class.getClassLoader());
        this.product = in.readParcelable(Product.class.getClassLoader());
    }

    public static final Parcelable.Creator<SettingsRecapPresenter> CREATOR = new Parcelable.Creator<SettingsRecapPresenter>() {
        @Override
        public SettingsRecapPresenter createFromParcel(Parcel source) {
            return new SettingsRecapPresenter(source);
        }

        @Override
        public SettingsRecapPresenter[] newArray(int size) {
            return new SettingsRecapPresenter[size];
        }
    };
}
