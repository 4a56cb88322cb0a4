/*
 * GridView that, while expanded (the default), measures itself tall enough to show every row and
 * writes that height into its layout params, so it can sit inside a scrolling parent.
 * setExpanded(false) brings back normal measuring.
 */
package viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GridView extends android.widget.GridView {

    private int measuredHeight = 0;
    private boolean expanded = true;

    public GridView(Context context) {
        super(context);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return this.expanded;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Measure with the largest possible height so every row is laid out
            int expandSpec = measuredHeight == 0
                    ? MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST)
                    : measuredHeight;

            // The AT_MOST spec at the largest encodable size lets the grid report the height of
            // all its rows instead of the height its parent offers.
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Requires layout params, so the view must already have a parent when measured.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        // Takes effect at the next measure pass; no relayout is requested here.
        this.expanded = expanded;
    }
}
