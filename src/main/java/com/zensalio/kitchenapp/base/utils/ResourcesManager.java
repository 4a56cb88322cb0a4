package com.zensalio.kitchenapp.base.utils;

import android.util.Patterns;
import android.webkit.URLUtil;

public class ResourcesManager {

    /**
     * True for a well-formed http or https URL.
     */
    public static boolean isValidURL(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
