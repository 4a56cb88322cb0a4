package com.zensalio.kitchenapp.base.shared.adapter.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.extensions.isEven
import com.telterel.utils.ui.extensions.isOdd

/**
 * Cooking item decoration for [RecyclerView]
 */
class CookingItemDecoration(@param: Dimension private var mItemHorizontalOffset: Int,
                            @param: Dimension private var mItemVerticalOffset: Int,
                            private var mLayoutManager: Int) : RecyclerView.ItemDecoration() {

    /**
     * Constructor
     * @param context is the [Context]
     * @param horizontalOffsetRes is the horizontal offset
     * @param verticalOffsetRes is the vertical offset
     * @param layoutManager is the layout manager for which the offset is applied
     */
    constructor(context: Context, @DimenRes horizontalOffsetRes: Int, @DimenRes verticalOffsetRes: Int, layoutManager: Int) : this(horizontalOffsetRes,
                                                                                                                                   verticalOffsetRes,
                                                                                                                                   layoutManager) {
        // The resource ids passed to the primary constructor are overwritten here with their pixel
        // sizes, so offsets are always used as pixels.
        mItemHorizontalOffset = context.resources.getDimensionPixelSize(horizontalOffsetRes)
        mItemVerticalOffset = context.resources.getDimensionPixelSize(verticalOffsetRes)
        mLayoutManager = layoutManager
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base call zeroes outRect, so any side not set below stays 0, and layout modes other
        // than 0 and 1 get no spacing.
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        when (mLayoutManager) {
            // linear list: spacing on the right of every item
            0 -> {
                // Views without an adapter position, such as ones being removed, get no spacing.
                if (position < 0 || position >= state.itemCount) {
                    return
                }
                outRect.right = mItemHorizontalOffset
            }
            // two-column grid: split horizontal spacing between columns, vertical spacing from the second row on
            1 -> {
                if (position == 0) {
                    // Each column takes half the gap, so 16px gives 8 + 8; integer division turns
                    // 15px into 7 + 7.
                    outRect.right = mItemHorizontalOffset / 2
                } else if (position == 1) {
                    outRect.left = mItemHorizontalOffset / 2
                } else if (position.isEven()) {
                    // Even positions are the left column; the first row gets no top spacing.
                    outRect.top = mItemVerticalOffset
                    outRect.right = mItemHorizontalOffset / 2
                } else if (position.isOdd()) {
                    outRect.top = mItemVerticalOffset
                    outRect.left = mItemHorizontalOffset / 2
                }
            }
        }
    }

}
