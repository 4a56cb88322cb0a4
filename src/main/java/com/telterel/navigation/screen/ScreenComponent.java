package com.telterel.navigation.screen;

/**
 * Definisce una componente della {@link Screen} che ha alcuni metodi obbligatori da realizzare
 *
 */
public interface ScreenComponent {
    /**
     * on back pressed before change the screen
     *
     * @return the boolean
     */
    boolean checkOnBackPressed();

    /**
     * on back pressed after change the screen
     */
    void onBackPressed();

    /**
     * Update ui.
     *
     * @param params the params
     */
    void updateUI(Object... params);
}
