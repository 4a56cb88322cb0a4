package com.telterel.utils.ui.indexablelist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.telterel.utils.ui.BaseListView;

/**
 * ListView that allows fast scroll with preview by dragging a finger along side of it.
 */
public class IndexableListView extends BaseListView {

    /**
     * Set once the index bar width has been added to the right padding, so later size changes do
     * not add it again.
     */
    private boolean paddingApplied = false;
    private boolean fastScrollEnabled = false;
    private FastScroller fastScroller = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public IndexableListView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The scroller is drawn after the list content so it sits on top. With auto fade off it is
        // shown again every frame and stays visible.
        if (fastScroller != null) {
            fastScroller.draw(canvas);

            if (!fastScroller.isAutoFadeEnabled()) {
                fastScroller.show();
            }
        }
    }

    /**
     * Indicates whether fast scroll is enabled.
     */
    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (fastScroller != null) {
            fastScroller.onSizeChanged(w, h, oldw, oldh);

            if (!fastScroller.isAutoFadeEnabled()) {
                // Space kept for the index bar is its width plus margin plus padding, truncated.
                // For example, 20.6 + 8 + 4 = 32.6 gives 32 px.
                final int thumbWidth = Float.valueOf(fastScroller.getIndexBarRect().width() + fastScroller.getIndexBarMargin() + fastScroller.getIndexBarPadding()).intValue();

                if (!paddingApplied) {
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + thumbWidth, getPaddingBottom());
                    paddingApplied = true;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch on the index bar goes to the fast scroller; otherwise the list takes a gesture
        // from a child as any list does, once it scrolls.
        if (fastScroller != null && fastScroller.getIndexBarRect().contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scroller gets each event first. When it consumes one, the list neither scrolls nor
        // sees a fling.
        if (fastScroller != null) {
            if (fastScroller.onTouchEvent(event)) {
                return true;
            }
        }
        // Created on the first touch and reused after that.
        if (gestureDetector == null) {
            // Shows the fast scroller when the list is flung
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (fastScroller != null) {
                        fastScroller.show();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        // The detector's result is ignored so that super still scrolls the list.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Sets whether the fast scroller fades automatically.
     *
     * @param enabled Auto fade state to set.
     */
    public void setAutoFadeEnabled(boolean enabled) {
        if (fastScroller != null) {
            fastScroller.setAutoFadeEnabled(enabled);
        }
    }

    /**
     * Sets fast scroll state.
     *
     * @param enabled Fast scroll state to set. {@code true} to enable.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // While disabled, the scroller setters below do nothing. Enabling again builds a fresh
        // FastScroller.
        fastScrollEnabled = enabled;

        if (enabled) {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this);
            }
        } else {
            if (fastScroller != null) {
                fastScroller.dispose();
                fastScroller = null;
            }
        }
    }

    /**
     * Sets background color.
     *
     * @param color Background color.
     */
    public void setFastScrollerBackgroundColor(int color) {
        if (fastScroller != null) {
            fastScroller.setBackgroundColor(color);
        }
    }

    /**
     * Sets opacity for the left side panel of the Fast Scroller.
     *
     * @param alpha Opacity level.
     */
    public void setFastScrollerLeftPanelOpacity(int alpha) {
        if (fastScroller != null) {
            fastScroller.setLeftPanelOpacity(alpha);
        }
    }

    /**
     * Sets opacity for Fast Scroller's preview
     *
     * @param alpha Opacity level.
     */
    public void setFastScrollerPreviewOpacity(int alpha) {
        if (fastScroller != null) {
            fastScroller.setPreviewOpacity(alpha);
        }
    }

    /**
     * Sets text color.
     *
     * @param color Text color.
     */
    public void setFastScrollerTextColor(int color) {
        if (fastScroller != null) {
            fastScroller.setTextColor(color);
        }
    }

    /**
     * Sets text opacity.
     *
     * @param alpha Opacity level.
     */
    public void setFastScrollerTextOpacity(int alpha) {
        if (fastScroller != null) {
            fastScroller.setTextOpacity(alpha);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // Forwarded only while a scroller exists.
        if (fastScroller != null) {
            fastScroller.setAdapter(adapter);
        }
    }
}
