/*
 * Header bar for the configurator screens. It inflates a merge layout that holds a back button, a
 * title and a cancel button, and reconfigures them each time updateUI receives a data array. Both
 * buttons call the host Activity's onBackPressed. The cancel path sets finishActivity only while
 * that call runs, so a checkOnBackPressed made during it finishes the activity. Titles come either
 * from a string resource id or from the presenter's category title list.
 */
package com.zensalio.multigrill.configurator;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telterel.navigation.screen.ScreenComponent;
import com.zensalio.multigrill.prod.R;

public class ActionBarView extends ConstraintLayout implements ScreenComponent {
    private View backButton;
    private TextView titleLabel;
    private View cancelButton;
    /**
     * True only while the cancel click is dispatching onBackPressed; it is reset right after, so
     * checkOnBackPressed sees true only inside that call.
     */
    private boolean finishActivity;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(final Context context,
                         final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarView(final Context context,
                         final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);

        // Inflation must run before updateUI, which dereferences backButton without a null check.
        inflateLayout();
        updateUI();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called without data, updateUI only rewires the back listener and leaves visibility and
        // title as they were.
        updateUI();
    }

    private void inflateLayout() {
        ViewGroup.inflate(getContext(), R.layout.actionbarview_merge_layout, this);

        backButton = findViewById(R.id.bl_breadcrumb_back_button);
        titleLabel = findViewById(R.id.bl_breadcrumb_title_text_view);
        cancelButton = findViewById(R.id.bl_breadcrumb_cancel_button);
    }

    @Override
    public void updateUI(final Object... data) {
        backButton.setOnClickListener(v -> ((Activity)getContext()).onBackPressed());
        // Expected layout: [0] show back (boolean), [1] title string resource id, [2] show cancel
        // (boolean), and an optional [3] index into getCategoriesTitle. For example, {true, id,
        // false, 1} shows back, hides cancel and shows the first selected category's title, since
        // index 0 is the root title.
        if(data != null && data.length >= 3) {
            boolean showBackButton = (boolean) data[0];
            if (showBackButton) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }

            boolean showCancelButton = (boolean) data[2];
            if (showCancelButton) {
                finishActivity = false;
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(v -> {
                    finishActivity = true;
                    ((Activity) v.getContext()).onBackPressed();
                    finishActivity = false;
                });
            } else {
                finishActivity = false;
                // INVISIBLE keeps the cancel button's space in the layout, unlike the back button,
                // which uses GONE.
                cancelButton.setVisibility(View.INVISIBLE);
            }

            if(data.length == 4) {
                int categoryIndex = (int) data[3];
                String title = ConfiguratorPresenter.getInstance().getCategoriesTitle().get(categoryIndex);
                titleLabel.setText(title);
            } else {
                titleLabel.setText((int) data[1]);
            }
        } else if(data != null && data.length == 1) { //NO Actionbar
            getLayoutParams().height = 0;
            requestLayout();
        }
    }

    @Override
    public boolean checkOnBackPressed() {
        if (finishActivity) {
            ((Activity) getContext()).finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
    }
}
