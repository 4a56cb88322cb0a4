/*
 * Drives a setup sync. It holds the chosen category, product and language, and builds a
 * SYNC_RECIPES request from them plus the stored recipes version. It then turns the response,
 * delivered back as an Intent, into a list of image URLs and a total size passed to the view's
 * onEndSync. The view gets onStartSync before the request and one onEndSync per parsed Intent. The
 * same state can be written into and rebuilt from a Parcel, and saveSettings and changeAppLocale
 * apply the chosen values.
 */
package com.zensalio.kitchenapp.sync.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.telterel.app.utils.Log;
import com.telterel.base.BasePresenter;
import com.telterel.base.BaseResponse;
import com.zensalio.kitchenapp.MainApplication;
import com.zensalio.kitchenapp.base.analytics.AnalyticsManager;
import com.zensalio.kitchenapp.base.db.DBManager;
import com.zensalio.kitchenapp.base.network.RESTClientInterface;
import com.zensalio.kitchenapp.base.network.RESTClientManager;
import com.zensalio.kitchenapp.base.shared.model.bo.Product;
import com.zensalio.kitchenapp.base.shared.model.bo.SyncVersion;
import com.zensalio.kitchenapp.base.shared.model.response.SyncFinalResponse;
import com.zensalio.kitchenapp.base.utils.LocaleLoadingManager;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.kitchenapp.base.utils.PrefManager;
import com.zensalio.kitchenapp.sync.view.SyncView;
import com.zensalio.multigrill.prod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SyncPresenter extends BasePresenter<SyncView> {

    private static final String LOG_TAG = SyncPresenter.class.getName();


    /**
     * Reads fields in exactly the order writeToParcel writes them and passes no view to the base
     * class; productImageUrl and productTitle are not in the Parcel, so they come back null.
     */
    protected SyncPresenter(Parcel in) {
        super(null);

        this.categoryId = in.readString();
        this.productId = in.readString();
        this.language = in.readString();
        this.product = (Product) in.readValue(Product.class.getClassLoader());
        this.isForceSyncGlobalEnabled = in.readInt() > 0;

        // A flag byte separates a stored orientation from null: 0 means null, anything else means
        // an int follows.
        this.screenOrientation = in.readByte() == 0 ? null : in.readInt();

        this.lastSyncImagesDimension = in.readLong();
        // Only the byte 0x01, which writeToParcel writes for a non-null list, means a list
        // follows; any other value restores null.
        if (in.readByte() == 0x01) {
            this.lastSyncImagesUrlArray = new ArrayList<String>();
            in.readList(this.lastSyncImagesUrlArray, String.class.getClassLoader());
        } else {
            this.lastSyncImagesUrlArray = null;
        }
    }

    /**
     * The write order must match the Parcel constructor read for read, so a new field has to go at
     * the same position in both or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.productId);
        dest.writeString(this.language);
        dest.writeValue(this.product);
        // Stored as 1 or 0; the reader takes any positive int as true.
        dest.writeInt(this.isForceSyncGlobalEnabled ? 1 : 0);

        if (screenOrientation == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte)1);
            dest.writeInt(screenOrientation);
        }

        dest.writeLong(this.lastSyncImagesDimension);
        if (lastSyncImagesUrlArray == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte)1);
            dest.writeList(lastSyncImagesUrlArray);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncPresenter> CREATOR = new Parcelable.Creator<SyncPresenter>() {
        @Override
        public SyncPresenter createFromParcel(Parcel source) {
            return new SyncPresenter(source);
        }

        @Override
        public SyncPresenter[] newArray(int size) {
            return new SyncPresenter[size];
        }
    };

    private String categoryId;
    private String productId;
    private String productImageUrl;
    private String productTitle;
    private String language;
    private Product product;
    private boolean isForceSyncGlobalEnabled;
    /**
     * Set by lockScreenOrientation and kept here so it is written into the Parcel; null means no
     * orientation was chosen.
     */
    Integer screenOrientation;

    /**
     * Sum of the sizes of every image group added by the last parsed response; reset to 0 before
     * each one.
     */
    long lastSyncImagesDimension;
    /**
     * URLs collected from the last valid SyncFinalResponse; null until one is parsed or when
     * restored as null.
     */
    ArrayList<String> lastSyncImagesUrlArray;



    public SyncPresenter(SyncView view) {
        super(view);
    }

    @Override
    protected void onAttach(SyncView view) {
        super.onAttach(view);
    }

    /**
     * Maps the screen size class to a sensor-driven orientation: large and extra-large get
     * landscape, normal and small get portrait, and any other value, such as undefined, gives
     * null. The result is both stored and returned.
     */
    public Integer lockScreenOrientation() {
        // The mask keeps only the size bits, since screenLayout also carries other layout flags.
        switch (MainApplication.getInstance().getApplicationContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            default:
                screenOrientation = null;
                break;
        }
        return screenOrientation;
    }

    /**
     * Returns the stored version number for the current language as a string, or null when there
     * is no row or any exception is thrown.
     */
    private String getCurrentRecipesSyncVersion() {
        try {
            SyncVersion syncVersion = DBManager.getInstance().getCurrentRecipesSyncVersion(language);
            if (syncVersion != null) {
                return String.valueOf(syncVersion.getVersionNumber());
            } else {
                Log.d(LOG_TAG, "No sync version entity founded");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the stored version for the current language, or "0" when none is stored. When the
     * force flag is set, it skips the database and always sends "0". Example: stored version 12
     * sends "12", but "0" if forced.
     */
    public void startSync() {
        getBaseView().onStartSync();
        String currentRecipesSyncVersion = "0";
        if (!isForceSyncGlobalEnabled) {
            String syncVersion = getCurrentRecipesSyncVersion();
            currentRecipesSyncVersion = (syncVersion != null) ? syncVersion : "0";
        }
        Log.i(LOG_TAG, "Current sync version -----------------------> " + currentRecipesSyncVersion);

        Bundle bundle = new Bundle();
        // Company, group and device type come from string resources of the view's activity, so a
        // view must be attached here.
        bundle.putString(RESTClientInterface.RESTParams.GET_COMPANY_ID.name(), getBaseView().getActivity().getString(R.string.company_id));
        bundle.putString(RESTClientInterface.RESTParams.GET_GROUP_ID.name(), getBaseView().getActivity().getString(R.string.group_id));
        bundle.putString(RESTClientInterface.RESTParams.GET_PRODUCT_CATEGORY_ID.name(), categoryId);
        bundle.putString(RESTClientInterface.RESTParams.GET_LOCALE.name(), language);
        bundle.putString(RESTClientInterface.RESTParams.GET_PRODUCT_ID.name(), productId);
        bundle.putString(RESTClientInterface.RESTParams.GET_CURRENT_RECIPES_VERSION.name(), currentRecipesSyncVersion);
        bundle.putString(RESTClientInterface.RESTParams.GET_DEVICE_TYPE.name(), getBaseView().getActivity().getString(R.string.sync_gcm_device_id));
        // This call returns nothing; the result is handled in parseSyncResponseIntent.
        RESTClientManager.getInstance().performRequest(getContext().getApplicationContext(), "id_br_sr", RESTClientInterface.RESTAction.SYNC_RECIPES, bundle);
    }


    /**
     * A null response gives onEndSync(null, -1, fixed text), and an invalid one gives (null, -1,
     * localized message). A valid one gives the URL list and total with a null error. A valid
     * response that is not a SyncFinalResponse reports whatever list and size remain from an
     * earlier parse.
     */
    public void parseSyncResponseIntent(Intent intent) {
        BaseResponse baseResponse = intent.getParcelableExtra("EXTRA_RESPONSE_RESULT");

        if (baseResponse != null) {
            if (baseResponse.isValidResponse()) {
                if (baseResponse instanceof SyncFinalResponse) {
                    SyncFinalResponse syncResponse = (SyncFinalResponse) baseResponse;
                    // The list must exist before addFilesToDownload, which appends without a null
                    // check. It is filled afresh for each response, as the size total is.
                    lastSyncImagesUrlArray = new ArrayList<>();
                    lastSyncImagesDimension = 0;
                    // Example: image URLs 3 with size 500 and thumbs 2 with size 200 give 5 URLs
                    // and a total of 700; groups with no URLs or no size add nothing.
                    addFilesToDownload(syncResponse.getRecipeImageUrls(), syncResponse.getRecipeImagesSize());
                    addFilesToDownload(syncResponse.getRecipeImageThumbUrls(), syncResponse.getRecipeImageThumbsSize());
                    addFilesToDownload(syncResponse.getRecipeCategoryImageUrls(), syncResponse.getRecipeCategoryImagesSize());
                    addFilesToDownload(syncResponse.getRecipeCategoryImageThumbUrls(), syncResponse.getRecipeCategoryImageThumbsSize());
                    addFilesToDownload(syncResponse.getProductCategoryImageUrls(), syncResponse.getProductCategoryImageSize());
                    addFilesToDownload(syncResponse.getProductImageUrls(), syncResponse.getProductImageSize());
                    addFilesToDownload(syncResponse.getProductImageThumbUrls(), syncResponse.getProductImageThumbsSize());
                    addFilesToDownload(syncResponse.getProductImageCookNowUrls(), syncResponse.getProductImageCookNowSize());
                }
                getBaseView().onEndSync(lastSyncImagesUrlArray, lastSyncImagesDimension, null);
            } else {
                getBaseView().onEndSync(null, -1, baseResponse.getMessageLocalized());
            }
        } else {
            getBaseView().onEndSync(null, -1, "SyncResponse is null");
        }
    }

    /**
     * Skips the whole group when the size is null, even if URLs exist, so the list and the total
     * always describe the same files.
     */
    private void addFilesToDownload(List<String> filesToDownload, Long dimension) {
        if (filesToDownload != null && (filesToDownload.size() > 0) && dimension != null) {
            lastSyncImagesUrlArray.addAll(filesToDownload);
            lastSyncImagesDimension += dimension;
        }
    }

    /**
     * Resolves the Locale from the language ISO code and applies it to the application context;
     * the two log lines show the configuration locale before and after.
     */
    public void changeAppLocale() {
        Log.i(LOG_TAG, "Locale before changes " + getBaseView().getActivity().getResources().getConfiguration().locale);
        Locale locale = LocaleLoadingManager.getInstance(getBaseView().getActivity()).getLocaleByIsoCode(language);
        LocaleManager.getInstance().load().changeAppLocale(getBaseView().getActivity().getApplicationContext(), locale, true);
        Log.i(LOG_TAG, "Locale after changes " + getBaseView().getActivity().getResources().getConfiguration().locale);
    }

    public void saveSettings() {
        // Category, product and the setup-done flag are written in one save chain, and analytics
        // is updated only after it.
        PrefManager.getInstance().load().setProductCategoryId(categoryId).setProductId(productId).setSetupDone(true).save();
        AnalyticsManager.INSTANCE.updateUserProperties();
    }

    public void setCategory(final String categoryId) {
        Log.i(LOG_TAG, "Category selected: " + categoryId);
        this.categoryId = categoryId;
    }

    public void setProductId(final String productId) {
        Log.i(LOG_TAG, "Product selected: " + productId);
        this.productId = productId;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setLanguage(final String language) {
        Log.i(LOG_TAG, "Language selected: " + language);
        this.language = language;
    }

    public long getLastSyncImagesDimension() {
        return lastSyncImagesDimension;
    }

    /**
     * Returns the field itself, not a copy, so changes by the caller alter presenter state.
     */
    public ArrayList<String> getLastSyncImagesUrlArray() {
        return lastSyncImagesUrlArray;
    }

    /**
     * When true, startSync ignores the stored version and sends "0".
     */
    public void setForceSyncGlobal(boolean isForceSyncGlobalEnabled) {
        this.isForceSyncGlobalEnabled = isForceSyncGlobalEnabled;
    }
}
