package com.telterel.utils.ui

/**
 * Handles item click.
 */
interface ItemViewClickedListener<T> {

    /**
     * On item clicked.
     *
     * @param position the item position.
     * @param item the [T] item.
     */
    fun onItemClicked(position: Int, item: T)
}
