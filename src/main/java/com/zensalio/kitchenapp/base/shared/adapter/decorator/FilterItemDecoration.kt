package com.zensalio.kitchenapp.base.shared.adapter.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Filter chips item decoration for a horizontal [RecyclerView]: spacing between the chips
 * @param context is the [Context]
 * @param horizontalOffsetRes is the horizontal offset
 */
class FilterItemDecoration(context: Context, @DimenRes horizontalOffsetRes: Int) : RecyclerView.ItemDecoration() {

    private val mItemHorizontalOffset = context.resources.getDimensionPixelSize(horizontalOffsetRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as ones being removed, and the last chip get no spacing.
        if (position < 0 || position >= state.itemCount - 1) {
            return
        }
        outRect.right = mItemHorizontalOffset
    }
}
