/*
 * Holds the app's standard and current locale as "language_COUNTRY" strings kept in the
 * localePreference file, and applies locale changes. load must run before the getters, or they
 * return null. changeAppLocale can persist the choice, then sets the JVM default and the resource
 * configuration, rebuilds LocaleLoadingManager's table and broadcasts "ka_lc". The shared receiver
 * from getSharedBR passes that action to the receiving activity's onRefreshGUI.
 */
package com.zensalio.kitchenapp.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.telterel.app.utils.Log;
import com.telterel.base.BaseActivity;
import com.zensalio.kitchenapp.MainApplication;

import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleManager {

    /**
     * Static, so every caller of getSharedBR registers the same receiver instance.
     */
    private static BroadcastReceiver sBroadcastReceiver;

    private Context mLocalContext;

    private String mStandardLocale;

    private String mCurrentLocale;

    private static LocaleManager sInstance = null;

    public static LocaleManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocaleManager();
        }
        return sInstance;
    }

    public static void freeResources() {
    }

    public LocaleManager() {
        // Needs MainApplication to exist before the first getInstance call.
        mLocalContext = MainApplication.getInstance().getApplicationContext();
    }

    /**
     * For example, Locale("it", "IT") gives "it_IT"; a locale with no country gives "it_".
     */
    public static String localeToString(Locale locale) {
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public LocaleManager load() {
        SharedPreferences preferences = mLocalContext.getSharedPreferences("localePreference", Context.MODE_PRIVATE);
        // Falls back to "it_IT" for the standard locale and to the device locale for the current
        // one. Nothing in this class writes kp_stdl.
        mStandardLocale = preferences.getString("kp_stdl", localeToString(new Locale("it", "IT")));
        mCurrentLocale = preferences.getString("kp_cl", localeToString(getDeviceLocale(mLocalContext)));
        return this;
    }

	public BroadcastReceiver getSharedBR() {
		if (sBroadcastReceiver == null) {
			sBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    ((BaseActivity) context).onRefreshGUI(action);
                }
            };
		}
		return sBroadcastReceiver;
	}

    public void changeAppLocale(Context context, Locale locale, boolean hasPreference) {
        // When false, mCurrentLocale and the stored preference keep their old value, even though
        // resources switch to the new locale.
        if (hasPreference) {
            setPreferenceLocale(context, locale);
        }
        setAppLocale(context, locale);
        // Rebuilt after the configuration update, so the table reflects the newly applied locale.
        LocaleLoadingManager.loadSupportedLocale(context);
        Intent refreshLocaleIntent = new Intent("ka_lc");
        context.sendBroadcast(refreshLocaleIntent);
    }

	public Locale getAppLocaleObject(Context context) {
        // Ignores the context and parses the in-memory string, for example "it_IT" to Locale("it",
        // "IT").
        return stringToLocale(mCurrentLocale);
	}

    public String getAppLocale() {
        return mCurrentLocale;
    }

	public String getStdLocaleString() {
		return mStandardLocale;
	}

    public Locale getDeviceLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.locale;
    }

    private void setPreferenceLocale(Context context, Locale locale) {
        String localeString = localeToString(locale);
        Log.i("LocaleManager", "Update locale in preference to " + localeString);
        // The field changes at once; apply writes the file asynchronously.
        mCurrentLocale = localeString;
        SharedPreferences preferences = context.getSharedPreferences("localePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("kp_cl", localeString);
        editor.apply();
    }

    private void setAppLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        context.createConfigurationContext(configuration);
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * "it_IT" gives it and IT. "it_" yields one token, so the country is empty. null gives a
     * locale with an empty language and country.
     */
    public Locale stringToLocale(String loc) {
        String localeLanguage = "";
        String localeCountry = "";
        if (loc != null) {
            StringTokenizer stk = new StringTokenizer(loc, "_");
            localeLanguage = stk.hasMoreTokens() ? (String) stk.nextElement() : "";
            localeCountry = stk.hasMoreTokens() ? (String) stk.nextElement() : "";
        }
        return new Locale(localeLanguage, localeCountry);
    }

    public String getDisplayName(Locale locale) {
        // Returns an empty string for null.
        return locale != null ? locale.getDisplayName(locale) : "";
    }

}
