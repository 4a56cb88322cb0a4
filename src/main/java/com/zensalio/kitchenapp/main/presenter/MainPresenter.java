/*
 * Presenter for the main view; it holds the currently selected product and decides screen
 * orientation from the host's screen size. When the presenter is attached, loadProduct reads the
 * saved category and product ids from preferences and fetches that product and its category from
 * the database in the app locale. As a Parcelable it writes and restores only screenOrientation. A
 * restored presenter therefore has no host and no product until it is attached again.
 */
package com.zensalio.kitchenapp.main.presenter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.main.view.MainView;

public class MainPresenter extends BasePresenter<MainView> {

    /**
     * Rebuilds presenters through the Parcel constructor, which reads back what writeToParcel
     * wrote.
     */
    public static final Parcelable.Creator<MainPresenter> CREATOR = new Parcelable.Creator<MainPresenter>() {
        public MainPresenter createFromParcel(Parcel source) {
            return new MainPresenter(source);
        }

        public MainPresenter[] newArray(int size) {
            return new MainPresenter[size];
        }
    };
    public final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * Boxed so it can be null when the screen size bucket is none of the four known ones; it is
     * the only field that survives parcelling.
     */
    private Integer screenOrientation;
    private Product product;

    public MainPresenter(MainView host) {
        super(host);
    }

    /**
     * Reads the single value written by writeToParcel, so the two must stay in the same order; the
     * host is null and product stays null here.
     */
    protected MainPresenter(Parcel in) {
        super(null);
        screenOrientation = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Null until loadProduct succeeds, and also after a failed load.
     */
    public Product getProduct() {
        return product;
    }

    public void goNext() {
    }

    /**
     * Requires the host to be a Context. Small and normal screens map to PORTRAIT and large and
     * xlarge to LANDSCAPE, and any other bucket returns null. The result is also stored in
     * screenOrientation so it is kept across parcelling.
     */
    public Integer lockScreenOrientation() {
        int screenLayout = ((Context) getHost()).getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenOrientation = PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenOrientation = PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenOrientation = LANDSCAPE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenOrientation = LANDSCAPE;
                break;
            default:
                screenOrientation = null;
                break;
        }
        return screenOrientation;
    }

    @Override
    protected void onAttach(MainView host) {
        super.onAttach(host);
        // Reloads the product on every attach so it follows the current preferences.
        loadProduct();
    }

    /**
     * Any exception is printed and swallowed, including one from the category lookup when the
     * product lookup returns null. Product can therefore end up null, or set but without its
     * category.
     */
    public void loadProduct() {
        PrefManager prefManager = PrefManager.getInstance().load();
        LocaleManager localeManager = LocaleManager.getInstance().load();
        try {
            // load selected product
            product = DBManager.getInstance().getProductById(prefManager.getProductCategoryId(), prefManager.getProductId(), localeManager.getAppLocale());
            product.setCategory(DBManager.getInstance().getProductCategoryById(product.getCategoryId(), localeManager.getAppLocale()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type as well, so a null orientation round-trips as null.
        dest.writeValue(this.screenOrientation);
    }
}
