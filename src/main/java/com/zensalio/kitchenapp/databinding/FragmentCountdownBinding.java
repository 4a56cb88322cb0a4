/*
 * Inflates or binds the countdown fragment layout and holds its seven named child views in final
 * fields, with the ConstraintLayout root returned by getRoot. inflate creates the view without
 * attaching it, adds it to the parent only on request, then delegates to bind. bind looks up each
 * child in a fixed order and throws with the resource name of the first one missing.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

/**
 * A view binding class for the layout 'fragment_countdown.xml'
 */
public final class FragmentCountdownBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout countdownElements;

    @NonNull
    public final TextView durationContentTextview;

    @NonNull
    public final TextView durationTitleTextview;

    @NonNull
    public final TextView methodTextview;

    @NonNull
    public final ProgressBar preparationProgressBar;

    @NonNull
    public final NestedScrollView rootScrollView;

    @NonNull
    public final ImageView timerImageview;

    private FragmentCountdownBinding(@NonNull ConstraintLayout rootView,
        @NonNull LinearLayout countdownElements, @NonNull TextView durationContentTextview,
        @NonNull TextView durationTitleTextview, @NonNull TextView methodTextview,
        @NonNull ProgressBar preparationProgressBar, @NonNull NestedScrollView rootScrollView,
        @NonNull ImageView timerImageview) {
        this.rootView = rootView;
        this.countdownElements = countdownElements;
        this.durationContentTextview = durationContentTextview;
        this.durationTitleTextview = durationTitleTextview;
        this.methodTextview = methodTextview;
        this.preparationProgressBar = preparationProgressBar;
        this.rootScrollView = rootScrollView;
        this.timerImageview = timerImageview;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null here, in which case the inflated root gets no parent layout
        // parameters; attachToParent true still needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.fragment_countdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCountdownBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before searching, so a break out of this labelled block leaves id
        // at the first view not found, and the code after the block turns that ID into the
        // exception message.
        missingId: {
            id = R.id.countdown_elements;
            LinearLayout countdownElements = ViewBindings.findChildViewById(rootView, id);
            if (countdownElements == null) {
                break missingId;
            }

            id = R.id.duration_content_textview;
            TextView durationContentTextview = ViewBindings.findChildViewById(rootView, id);
            if (durationContentTextview == null) {
                break missingId;
            }

            id = R.id.duration_title_textview;
            TextView durationTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (durationTitleTextview == null) {
                break missingId;
            }

            id = R.id.method_textview;
            TextView methodTextview = ViewBindings.findChildViewById(rootView, id);
            if (methodTextview == null) {
                break missingId;
            }

            id = R.id.preparation_progress_bar;
            ProgressBar preparationProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (preparationProgressBar == null) {
                break missingId;
            }

            id = R.id.root_scroll_view;
            // The lookup searches below the root, so the scroll view is found wherever it sits in
            // the layout's tree.
            NestedScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
            if (rootScrollView == null) {
                break missingId;
            }

            id = R.id.timer_imageview;
            // findChildViewById is generic, so the cast to the declared type happens at this
            // assignment; a view of another type under this ID throws ClassCastException instead
            // of breaking out.
            ImageView timerImageview = ViewBindings.findChildViewById(rootView, id);
            if (timerImageview == null) {
                break missingId;
            }

            // The root cast runs only after every child is found, so a missing child is reported
            // before a root of the wrong type would be.
            return new FragmentCountdownBinding((ConstraintLayout) rootView, countdownElements,
                durationContentTextview, durationTitleTextview, methodTextview,
                preparationProgressBar, rootScrollView, timerImageview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
