/*
 * Inflates or binds the favourite recipes fragment layout and holds its header, its no-data text
 * and image, and the frame that hosts recipe content as final fields under a ConstraintLayout
 * root. inflate delegates to bind, which looks up the five children in a fixed order and throws
 * with the resource name of the first one absent. A layout change that drops or renames one of
 * these IDs therefore fails at bind time rather than on later use.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

/**
 * A view binding class for the layout 'fragment_favourite_recipes.xml'
 */
public final class FragmentFavouriteRecipesBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView favouritesNoData;

    @NonNull
    public final ImageView favouritesNoDataImg;

    @NonNull
    public final TextView headerTitleTextview;

    /**
     * Typed as a plain View, so any view class can carry this ID in the layout without breaking
     * the binding.
     */
    @NonNull
    public final View homeHeaderBackground;

    @NonNull
    public final FrameLayout mainRecipeContentFrame;

    private FragmentFavouriteRecipesBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView favouritesNoData, @NonNull ImageView favouritesNoDataImg,
        @NonNull TextView headerTitleTextview, @NonNull View homeHeaderBackground,
        @NonNull FrameLayout mainRecipeContentFrame) {
        this.rootView = rootView;
        this.favouritesNoData = favouritesNoData;
        this.favouritesNoDataImg = favouritesNoDataImg;
        this.headerTitleTextview = headerTitleTextview;
        this.homeHeaderBackground = homeHeaderBackground;
        this.mainRecipeContentFrame = mainRecipeContentFrame;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFavouriteRecipesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_favourite_recipes, parent, false);
        // attachToParent true needs a non-null parent; the inflate call above only borrows the
        // parent for layout parameters and does not attach the view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFavouriteRecipesBinding bind(@NonNull View rootView) {
        int id;
        // id always names the lookup in progress, so after a break it holds the missing view's ID;
        // nothing is constructed unless all five lookups succeed.
        missingId: {
            id = R.id.favourites_no_data;
            TextView favouritesNoData = ViewBindings.findChildViewById(rootView, id);
            if (favouritesNoData == null) {
                break missingId;
            }

            id = R.id.favourites_no_data_img;
            ImageView favouritesNoDataImg = ViewBindings.findChildViewById(rootView, id);
            if (favouritesNoDataImg == null) {
                break missingId;
            }

            id = R.id.header_title_textview;
            TextView headerTitleTextview = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleTextview == null) {
                break missingId;
            }

            id = R.id.home_header_background;
            View homeHeaderBackground = ViewBindings.findChildViewById(rootView, id);
            if (homeHeaderBackground == null) {
                break missingId;
            }

            id = R.id.main_recipe_content_frame;
            FrameLayout mainRecipeContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainRecipeContentFrame == null) {
                break missingId;
            }

            // The root itself is not looked up; it is cast to ConstraintLayout, which throws
            // ClassCastException for any other root type.
            return new FragmentFavouriteRecipesBinding((ConstraintLayout) rootView,
                favouritesNoData, favouritesNoDataImg, headerTitleTextview, homeHeaderBackground,
                mainRecipeContentFrame);
        }
        // getResources comes from the root view, so the name is resolved in that view's context.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
