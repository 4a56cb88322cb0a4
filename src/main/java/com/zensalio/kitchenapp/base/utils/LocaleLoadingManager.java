/*
 * Builds and queries a static table of supported locales read from the supported_languages string
 * array. getInstance creates the singleton and fills the table only on its first call.
 * LocaleManager.changeAppLocale calls loadSupportedLocale again, which replaces the table. Entries
 * can be looked up by ISO code key, by display label, or by matching a Locale's language and
 * country.
 */
package com.zensalio.kitchenapp.base.utils;

import android.content.Context;

import com.telterel.app.utils.Log;
import com.zensalio.multigrill.prod.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class LocaleLoadingManager {

	/**
	 * Keyed by localeIsoCodeToKey of each array entry. Every loadSupportedLocale call swaps in a
	 * new map, and freeResources clears only sInstance, so the table outlives it.
	 */
	private static Map<String, ZensalioLocale> sLocaleSupported;

	private static LocaleLoadingManager sInstance = null;

	public static LocaleLoadingManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocaleLoadingManager();
            loadSupportedLocale(context);
        }
		return sInstance;
	}

	public static void freeResources() {
		if (sInstance != null) {
			sInstance = null;
		}
	}

    /**
     * Each entry is "language" or "language_COUNTRY". For example, "en_INT" gives language en and
     * country INT, which is the one MASTER case; every other entry becomes COUNTRY. A repeated
     * entry overwrites the earlier one under the same key.
     */
    public static void loadSupportedLocale(Context context) {
        sLocaleSupported = new HashMap<String, ZensalioLocale>();
        String[] localesSupported = context.getResources().getStringArray(R.array.supported_languages);
        for (String isoLanguage : localesSupported) {
            Locale locale;
            if (isoLanguage.split("_").length == 1) {
                locale = new Locale(isoLanguage);
            } else {
                // Only the first two underscore-separated parts are used; any further part is
                // ignored.
                locale = new Locale(isoLanguage.split("_")[0], isoLanguage.split("_")[1]);
            }
            // The label is the locale's name written in that same locale.
            String languageName = LocaleManager.getInstance().getDisplayName(locale);
            String locKey = localeIsoCodeToKey(isoLanguage);
            if ("en".equals(locale.getLanguage()) && "INT".equals(locale.getCountry())) {
                sLocaleSupported.put(locKey, new ZensalioLocale(locale, ZensalioLocale.Type.MASTER, languageName));
                Log.d("LocaleUtils", "Locale supported (MASTER): " + languageName);
            } else {
                sLocaleSupported.put(locKey, new ZensalioLocale(locale, ZensalioLocale.Type.COUNTRY, languageName));
                Log.d("LocaleUtils", "Locale supported (COUNTRY): " + languageName);
            }
		}
	}

    /**
     * Uppercasing makes keys case-insensitive: "it_it" and "it_IT" both give "KEY_IT_IT".
     */
    public static String localeIsoCodeToKey(String isoCode) {
        return "KEY_" + isoCode.toUpperCase();
	}

	/**
	 * Scans every entry and compares labels ignoring case. If several labels match, the last one
	 * visited in HashMap order wins. Returns null when none match.
	 */
	public Locale getLocaleByLanguageLabel(String label) {
        Locale locale = null;
        Iterator<Map.Entry<String, ZensalioLocale>> localesIterator = sLocaleSupported.entrySet().iterator();
        while (localesIterator.hasNext()) {
            Entry<String, ZensalioLocale> entry = localesIterator.next();
            ZensalioLocale supported = entry.getValue();
            if (supported.getLabel().equalsIgnoreCase(label)) {
                locale = supported.mLocale;
            }
        }
		return locale;
	}

    public Locale getLocaleByIsoCode(String isoCode) {
        Log.d("LocaleUtils", "Language: " + isoCode);
        Log.d("LocaleUtils", "Key: " + localeIsoCodeToKey(isoCode));
        // The code must be in the supported list; otherwise get returns null and this line throws
        // NullPointerException.
        return sLocaleSupported.get(localeIsoCodeToKey(isoCode)).getLocale();
	}

	/**
	 * Compares "language_COUNTRY" strings ignoring case, so variants are ignored. A locale with no
	 * country matches only an entry that also has no country.
	 */
	public boolean isLocaleSupported(Locale locale) {
        Iterator<Map.Entry<String, ZensalioLocale>> localesIterator = sLocaleSupported.entrySet().iterator();
        while (localesIterator.hasNext()) {
            Entry<String, ZensalioLocale> entry = localesIterator.next();
            ZensalioLocale supported = entry.getValue();
            if (LocaleManager.localeToString(supported.getLocale()).equalsIgnoreCase(LocaleManager.localeToString(locale))) {
                return true;
            }
        }
		return false;
	}
}
