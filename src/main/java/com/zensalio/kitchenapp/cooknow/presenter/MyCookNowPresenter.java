/*
 * Presenter for a cook-now screen. When a view attaches, it loads the stored appliance and locale
 * selections and fetches the matching product and its category from the recipe repository. The
 * title, product and hotspot list are read from that product and fall back to empty values while
 * it is null. Only the product is written to and read from a Parcel.
 */
package com.zensalio.kitchenapp.cooknow.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.base.BasePresenter;
import com.zensalio.kitchenapp.base.shared.model.bo.CookNowDetails;
import com.zensalio.kitchenapp.base.shared.model.bo.CookNowHotspot;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;

import kitchen.app.core.data.repository.RecipeRepository;
import kitchen.app.core.data.selection.ApplianceSelector;
import kitchen.app.core.data.selection.LocaleSelector;
import kitchen.app.core.mvp.model.CookNowModel;
import kitchen.app.core.mvp.view.CookNowView;

import java.util.ArrayList;
import java.util.List;

public class MyCookNowPresenter extends BasePresenter<CookNowView> implements Parcelable {

    private Product product;
    private List<CookNowHotspot> hotspots;

    /**
     * @param model the model of this presenter.
     */
    public MyCookNowPresenter(CookNowModel model) {
        super(model);
    }

    protected MyCookNowPresenter(Parcel in) {
        super(null);
        // Reads back the single value that writeToParcel writes.
        product = in.readParcelable(Product.class.getClassLoader());
    }

    @Override
    protected void onViewAttached(CookNowView view) {
        super.onViewAttached(view);

        ApplianceSelector selector = ApplianceSelector.getInstance();

        // Each selector is loaded before its getters are read below.
        selector.load();
        LocaleSelector locale = LocaleSelector.getInstance();
        locale.load();
        try {
            // An exception from either repository call is caught and printed. If getProduct
            // throws, product keeps its earlier value. If it returns null, setCategory throws,
            // leaving product null. If getCategory throws, product stays set without a category.
            product = RecipeRepository.getInstance().getProduct(selector.getProductCode(), selector.getProductId(), locale.getLocale());

            product.setCategory(RecipeRepository.getInstance().getCategory(product.getCategoryId(), locale.getLocale()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CookNowDetails cookNowDetails() {
        // Stays null when no product is loaded.
        CookNowDetails cookNowDetails = null;

        if (product != null) {
            cookNowDetails = product.getCookNowDetails();
        }

        return cookNowDetails;
    }

    public CharSequence getTitle() {
        // An empty string is returned while product is null.
        CharSequence title = "";
        if (product != null) {
            title = product.getTitle();
        }
        return title;
    }

    public Product getProduct() {
        return product;
    }

    public List<CookNowHotspot> getHotspots() {
        // Until setHotspots gives a non-null list, each call builds a new copy of the details'
        // hotspots, or an empty list. Changes to that copy are lost unless passed to setHotspots,
        // after which the same list is returned.
        if (hotspots == null) {
            if (cookNowDetails() != null && cookNowDetails().getHotspots() != null) {
                return new ArrayList<>(cookNowDetails().getHotspots());
            }
            return new ArrayList<>();
        }
        return hotspots;
    }

    public void setHotspots(List<CookNowHotspot> hotspots) {
        this.hotspots = hotspots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
    }

    public static final Creator<MyCookNowPresenter> CREATOR = new Creator<MyCookNowPresenter>() {
        @Override
        public MyCookNowPresenter createFromParcel(Parcel in) {
            return new MyCookNowPresenter(in);
        }

        @Override
        public MyCookNowPresenter[] newArray(int size) {
            return new MyCookNowPresenter[size];
        }
    };
}
