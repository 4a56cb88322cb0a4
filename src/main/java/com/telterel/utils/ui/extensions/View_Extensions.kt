/*
 * Inflates a layout resource with this ViewGroup as parent, left unattached unless attachToRoot is
 * true.
 */
package com.telterel.utils.ui.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(
    layoutRes: Int,
    attachToRoot: Boolean = false
): View = LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
