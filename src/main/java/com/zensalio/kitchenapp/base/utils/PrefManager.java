/*
 * Keeps an in-memory copy of the setup flag, product id and product category id, mirrored to the
 * "sharedPreferences" file. load reads the file into the fields. The chained setters change only
 * the fields, so save must follow them to persist anything. freeResources drops the singleton, and
 * the next instance must be loaded again.
 */
package com.zensalio.kitchenapp.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensalio.kitchenapp.MainApplication;

public class PrefManager {

	/** Application context object */
	private Context mContext;

	private boolean mSetupDone;

    private String mProductId;

    private String mProductCategoryId;

    private static PrefManager sInstance;

    public static PrefManager getInstance() {
        if (sInstance == null) {
            sInstance = new PrefManager();
        }
        return sInstance;
    }

	public PrefManager() {
        mContext = MainApplication.getInstance().getApplicationContext();
	}

	public static void freeResources() {
		if (sInstance != null) {
			sInstance = null;
		}
	}

	public SharedPreferences getSharedPreferences() {
		return mContext.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
	}

	public PrefManager load() {
		SharedPreferences preferences = getSharedPreferences();
        // When a key is absent, the flag defaults to false and the ids to null.
        mSetupDone = preferences.getBoolean("kpsd", false);
        mProductId = preferences.getString("kppi", null);
        mProductCategoryId = preferences.getString("kppci", null);
        return this;
	}

	public PrefManager save() {
		SharedPreferences preferences = getSharedPreferences();
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("kpsd", mSetupDone);
        // Putting null removes the key, so a later load reads null again.
        editor.putString("kppi", mProductId);
        editor.putString("kppci", mProductCategoryId);
		// apply persists asynchronously; the fields already hold the new values.
		editor.apply();
		return this;
	}

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public PrefManager setSetupDone(boolean setupDone) {
        mSetupDone = setupDone;
        return this;
    }

	public String getProductCategoryId() {
        return mProductCategoryId;
	}

    public PrefManager setProductCategoryId(String productCategoryId) {
        mProductCategoryId = productCategoryId;
        return this;
	}

	public String getProductId() {
        return mProductId;
	}

    public PrefManager setProductId(String productId) {
        mProductId = productId;
        return this;
	}

}
