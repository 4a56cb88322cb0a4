/*
 * Grid view that, when its layout height is WRAP_CONTENT, measures to the height of all its rows
 * rather than to the bound its parent gives.
 */
package com.telterel.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView that doesn't scroll
 */
public class SDExpandedGridView extends GridView {

    public SDExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SDExpandedGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SDExpandedGridView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params.height==ViewGroup.LayoutParams.WRAP_CONTENT) {
            // With an AT_MOST bound of 0xFFFFFF, GridView sizes itself to its content; any other
            // layout height, such as MATCH_PARENT, keeps the parent's spec.
            expandSpec = MeasureSpec.makeMeasureSpec(0xFFFFFF,MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
