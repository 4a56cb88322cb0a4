package com.telterel.utils.ui

/**
 * Fired on every countdown button click, before the card switches to started.
 */
interface OnCountdownButtonClickedListener {
    /**
     * On button clicked.
     */
    fun onButtonClicked()
}
