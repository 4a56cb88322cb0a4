/*
 * Holds references to the root of the main recipes layout, its required content frame, and four
 * views that may be null. bind throws only when the content frame cannot be found. Callers must
 * null-check the other fields before using them.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class FragmentRecipesMainBinding {
  /**
   * Typed as plain View, not a ConstraintLayout, so bind makes no cast and accepts any root type.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final TextView headerSubtitleTextview;

  @Nullable
  public final TextView headerTitleTextview;

  @Nullable
  public final View homeHeaderBackground;

  @NonNull
  public final FrameLayout mainRecipeContentFrame;

  @Nullable
  public final FrameLayout mainRecipeContentFrameDetails;

  private FragmentRecipesMainBinding(@NonNull View rootView,
      @Nullable TextView headerSubtitleTextview, @Nullable TextView headerTitleTextview,
      @Nullable View homeHeaderBackground, @NonNull FrameLayout mainRecipeContentFrame,
      @Nullable FrameLayout mainRecipeContentFrameDetails) {
    this.rootView = rootView;
    this.headerSubtitleTextview = headerSubtitleTextview;
    this.headerTitleTextview = headerTitleTextview;
    this.homeHeaderBackground = homeHeaderBackground;
    this.mainRecipeContentFrame = mainRecipeContentFrame;
    this.mainRecipeContentFrameDetails = mainRecipeContentFrameDetails;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipesMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipesMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recipes_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipesMainBinding bind(@NonNull View rootView) {
    // Only the main content frame is required; the other views may be absent.
    TextView headerSubtitleTextview = ViewBindings.findChildViewById(rootView,
        R.id.header_subtitle_textview);
    TextView headerTitleTextview = ViewBindings.findChildViewById(rootView,
        R.id.header_title_textview);
    View homeHeaderBackground = ViewBindings.findChildViewById(rootView,
        R.id.home_header_background);
    // id is kept in a variable so the same value drives both the lookup and the error message.
    int id = R.id.main_recipe_content_frame;
    FrameLayout mainRecipeContentFrame = ViewBindings.findChildViewById(rootView, id);
    if (mainRecipeContentFrame == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The name comes from getResourceName in package:type/entry form, ending in
      // id/main_recipe_content_frame.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The lookup comes after the required check, but since it never throws, the order does not
    // change which error is reported.
    FrameLayout mainRecipeContentFrameDetails = ViewBindings.findChildViewById(rootView,
        R.id.main_recipe_content_frame_details);

    return new FragmentRecipesMainBinding(rootView, headerSubtitleTextview, headerTitleTextview,
        homeHeaderBackground, mainRecipeContentFrame, mainRecipeContentFrameDetails);
  }
}
