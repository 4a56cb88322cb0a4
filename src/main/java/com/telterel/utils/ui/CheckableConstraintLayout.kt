/*
 * A ConstraintLayout that can be checked: it keeps its own checked flag and adds the Android
 * state_checked state to its drawable state while checked, so state-list backgrounds on it follow
 * the flag. Both setChecked and toggle refresh the drawable state after a change.
 */
package com.telterel.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

class CheckableConstraintLayout : ConstraintLayout, Checkable {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    private var mChecked = false

    override fun isChecked() = mChecked

    override fun toggle() {
        isChecked = !mChecked
        refreshDrawableState()
    }

    override fun setChecked(checked: Boolean) {
        if (checked != mChecked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that mergeDrawableStates has room to append the checked
        // state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }
}
