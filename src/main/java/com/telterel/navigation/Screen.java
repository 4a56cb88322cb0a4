/*
 * Callbacks a screen gives the navigation manager: loading its content, checking the
 * configuration, handling back itself, and reporting whether it belongs to a merge.
 */
package com.telterel.navigation;

import android.app.Activity;

public interface Screen {

    void loadContent(Activity activity, boolean singleCall);

    void checkConfiguration(Activity activity, NavigationConfiguration navigationConfiguration) throws RuntimeException;

    boolean checkOnBackPressed(Activity activity);

    void onBackPressed(Activity activity);

    boolean isPartOfMerge(Activity activity);

}
