/*
 * Inflates or binds the home page fragment layout and exposes its eleven child views as final
 * fields under a ConstraintLayout root; these include the header texts, the appliance image and
 * text, and two RecyclerViews with their captions. inflate creates the view, adds it to the parent
 * only on request and hands it to bind. bind looks up the children one by one in a fixed order,
 * stops at the first ID not found and throws a NullPointerException naming it, so a binding
 * instance exists only when every view is present.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telterel.utils.ui.AutoResizeTextView;
import com.zensalio.multigrill.prod.R;

/**
 * A view binding class for the layout 'fragment_home_page.xml'
 */
public final class FragmentHomePageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView applianceImageview;

    @NonNull
    public final TextView applianceTextview;

    /**
     * A nested ConstraintLayout found by ID below the root, so it is a different object from the
     * private rootView returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final RecyclerView cookingRecyclerview;

    @NonNull
    public final TextView cookingTextview;

    @NonNull
    public final TextView headerSubtitleTextview;

    /**
     * Declared as AutoResizeTextView rather than a plain TextView, so callers get that subclass's
     * methods without casting.
     */
    @NonNull
    public final AutoResizeTextView headerTitleTextview;

    @NonNull
    public final View homeHeaderBackground;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recentRecipesRecyclerview;

    @NonNull
    public final TextView recentRecipesTextview;

    private FragmentHomePageBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView applianceImageview, @NonNull TextView applianceTextview,
        @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView cookingRecyclerview,
        @NonNull TextView cookingTextview, @NonNull TextView headerSubtitleTextview,
        @NonNull AutoResizeTextView headerTitleTextview, @NonNull View homeHeaderBackground,
        @NonNull ImageView imageView, @NonNull RecyclerView recentRecipesRecyclerview,
        @NonNull TextView recentRecipesTextview) {
        this.rootView = rootView;
        this.applianceImageview = applianceImageview;
        this.applianceTextview = applianceTextview;
        this.constraintLayout = constraintLayout;
        this.cookingRecyclerview = cookingRecyclerview;
        this.cookingTextview = cookingTextview;
        this.headerSubtitleTextview = headerSubtitleTextview;
        this.headerTitleTextview = headerTitleTextview;
        this.homeHeaderBackground = homeHeaderBackground;
        this.imageView = imageView;
        this.recentRecipesRecyclerview = recentRecipesRecyclerview;
        this.recentRecipesTextview = recentRecipesTextview;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false only lets it supply layout parameters; the view is attached by
        // the addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomePageBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id first, so breaking out of this labelled block leaves id on the first
        // missing view. For example, if only cooking_textview is absent, the first four lookups
        // succeed, id ends as R.id.cooking_textview and its resource name goes into the exception.
        missingId: {
            id = R.id.appliance_imageview;
            AppCompatImageView applianceImageview = ViewBindings.findChildViewById(rootView, id);
            if (applianceImageview == null) {
                break missingId;
            }

            id = R.id.appliance_textview;
            TextView applianceTextview = ViewBindings.findChildViewById(rootView, id);
            if (applianceTextview == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.cooking_recyclerview;
            RecyclerView cookingRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (cookingRecyclerview == null) {
                break missingId;
            }

            id = R.id.cooking_textview;
            TextView cookingTextview = ViewBindings.findChildViewById(rootView, id);
            if (cookingTextview == null) {
                break missingId;
            }

            id = R.id.header_subtitle_textview;
            TextView headerSubtitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (headerSubtitleTextview == null) {
                break missingId;
            }

            id = R.id.header_title_textview;
            // The generic lookup is cast to AutoResizeTextView at this assignment, so a plain
            // TextView under this ID throws ClassCastException rather than breaking out.
            AutoResizeTextView headerTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleTextview == null) {
                break missingId;
            }

            id = R.id.home_header_background;
            View homeHeaderBackground = ViewBindings.findChildViewById(rootView, id);
            if (homeHeaderBackground == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.recent_recipes_recyclerview;
            RecyclerView recentRecipesRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recentRecipesRecyclerview == null) {
                break missingId;
            }

            id = R.id.recent_recipes_textview;
            TextView recentRecipesTextview = ViewBindings.findChildViewById(rootView, id);
            if (recentRecipesTextview == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all eleven lookups succeed;
            // the constructor arguments follow the field order.
            return new FragmentHomePageBinding((ConstraintLayout) rootView, applianceImageview,
                applianceTextview, constraintLayout, cookingRecyclerview, cookingTextview,
                headerSubtitleTextview, headerTitleTextview, homeHeaderBackground, imageView,
                recentRecipesRecyclerview, recentRecipesTextview);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows
        // which layout ID is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
