package com.telterel.navigation;

import android.app.Activity;

/**
 * Returning null blocks navigation, and returning a different link redirects it.
 */
public interface NavigationTrigger {

    /**
     * @param candidateScreenLink la schermata candidata ad essere caricata
     * @return la schermata effettiva che verrà caricata
     */
    IScreenLink checkTrigger(Activity activity, IScreenLink fromScreenLink, IScreenLink candidateScreenLink, boolean forward);

}
