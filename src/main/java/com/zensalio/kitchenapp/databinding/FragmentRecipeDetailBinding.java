/*
 * Holds typed references to the root ConstraintLayout of the recipe-detail layout and to 24 views
 * found inside it, so callers can reach each view without searching the tree again. There are two
 * ways to build one: inflate builds the view tree and passes its root to bind, or bind is called
 * directly on a tree that is already inflated. bind looks up each ID in a fixed order and either
 * returns a fully filled instance or throws, so a binding that comes back never carries a null
 * view. Every field is final and is set once in the private constructor.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class FragmentRecipeDetailBinding {
  /**
   * Root of the inflated tree. It is kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoriesChipRecyclerview;

  @NonNull
  public final View dividerServes;

  @NonNull
  public final View dividerTime;

  @NonNull
  public final View dividerTips;

  @NonNull
  public final ImageView favouriteImageview;

  @NonNull
  public final RecyclerView ingredientsRecyclerview;

  @NonNull
  public final TextView ingredientsTextview;

  @NonNull
  public final Button prepareDishButton;

  @NonNull
  public final ImageView recipeImageview;

  @NonNull
  public final TextView recipeNameTextview;

  @NonNull
  public final ImageView servesImageview;

  @NonNull
  public final TextView servesTitleTextview;

  @NonNull
  public final TextView servesValueTextview;

  @NonNull
  public final ImageView shareImageview;

  @NonNull
  public final ImageView timeImageview;

  @NonNull
  public final TextView timeTitleTextview;

  @NonNull
  public final TextView timeValueTextview;

  @NonNull
  public final ImageView tipsArrowImageview;

  @NonNull
  public final ImageView tipsImageview;

  @NonNull
  public final ConstraintLayout tipsLayout;

  @NonNull
  public final TextView tipsTitleTextview;

  @NonNull
  public final TextView tipsValueTextview;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarBackImageview;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked each
   * argument for null. The parameters follow the same order as the lookups in bind.
   */
  private FragmentRecipeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesChipRecyclerview, @NonNull View dividerServes,
      @NonNull View dividerTime, @NonNull View dividerTips, @NonNull ImageView favouriteImageview,
      @NonNull RecyclerView ingredientsRecyclerview, @NonNull TextView ingredientsTextview,
      @NonNull Button prepareDishButton, @NonNull ImageView recipeImageview,
      @NonNull TextView recipeNameTextview, @NonNull ImageView servesImageview,
      @NonNull TextView servesTitleTextview, @NonNull TextView servesValueTextview,
      @NonNull ImageView shareImageview, @NonNull ImageView timeImageview,
      @NonNull TextView timeTitleTextview, @NonNull TextView timeValueTextview,
      @NonNull ImageView tipsArrowImageview, @NonNull ImageView tipsImageview,
      @NonNull ConstraintLayout tipsLayout, @NonNull TextView tipsTitleTextview,
      @NonNull TextView tipsValueTextview, @NonNull ConstraintLayout toolbar,
      @NonNull ImageView toolbarBackImageview) {
    this.rootView = rootView;
    this.categoriesChipRecyclerview = categoriesChipRecyclerview;
    this.dividerServes = dividerServes;
    this.dividerTime = dividerTime;
    this.dividerTips = dividerTips;
    this.favouriteImageview = favouriteImageview;
    this.ingredientsRecyclerview = ingredientsRecyclerview;
    this.ingredientsTextview = ingredientsTextview;
    this.prepareDishButton = prepareDishButton;
    this.recipeImageview = recipeImageview;
    this.recipeNameTextview = recipeNameTextview;
    this.servesImageview = servesImageview;
    this.servesTitleTextview = servesTitleTextview;
    this.servesValueTextview = servesValueTextview;
    this.shareImageview = shareImageview;
    this.timeImageview = timeImageview;
    this.timeTitleTextview = timeTitleTextview;
    this.timeValueTextview = timeValueTextview;
    this.tipsArrowImageview = tipsArrowImageview;
    this.tipsImageview = tipsImageview;
    this.tipsLayout = tipsLayout;
    this.tipsTitleTextview = tipsTitleTextview;
    this.tipsValueTextview = tipsValueTextview;
    this.toolbar = toolbar;
    this.toolbarBackImageview = toolbarBackImageview;
  }

  /**
   * Returns the same root view that was handed to bind, for the whole life of the binding.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in, but attachment is turned off here so the inflater can build layout
    // params from the parent without adding the view to it. The view is added below only when
    // asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recipe_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the root was attached above and a required view is missing, bind throws after the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeDetailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID of the first view that
    // was not found.
    int id;
    // Labelled block: each failed lookup breaks out to the error path after the block. Reaching
    // the return inside it means every lookup succeeded.
    missingId: {
      id = R.id.categories_chip_recyclerview;
      // findChildViewById searches the views under rootView and returns null when nothing matches.
      // The generic result is checked against the declared type on assignment, so a view with this
      // ID but a different class throws ClassCastException instead of breaking.
      RecyclerView categoriesChipRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (categoriesChipRecyclerview == null) {
        break missingId;
      }

      id = R.id.divider_serves;
      View dividerServes = ViewBindings.findChildViewById(rootView, id);
      if (dividerServes == null) {
        break missingId;
      }

      id = R.id.divider_time;
      View dividerTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerTime == null) {
        break missingId;
      }

      id = R.id.divider_tips;
      View dividerTips = ViewBindings.findChildViewById(rootView, id);
      if (dividerTips == null) {
        break missingId;
      }

      id = R.id.favourite_imageview;
      ImageView favouriteImageview = ViewBindings.findChildViewById(rootView, id);
      if (favouriteImageview == null) {
        break missingId;
      }

      id = R.id.ingredients_recyclerview;
      RecyclerView ingredientsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsRecyclerview == null) {
        break missingId;
      }

      id = R.id.ingredients_textview;
      TextView ingredientsTextview = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsTextview == null) {
        break missingId;
      }

      id = R.id.prepare_dish_button;
      Button prepareDishButton = ViewBindings.findChildViewById(rootView, id);
      if (prepareDishButton == null) {
        break missingId;
      }

      id = R.id.recipe_imageview;
      ImageView recipeImageview = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageview == null) {
        break missingId;
      }

      id = R.id.recipe_name_textview;
      TextView recipeNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (recipeNameTextview == null) {
        break missingId;
      }

      id = R.id.serves_imageview;
      ImageView servesImageview = ViewBindings.findChildViewById(rootView, id);
      if (servesImageview == null) {
        break missingId;
      }

      id = R.id.serves_title_textview;
      TextView servesTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (servesTitleTextview == null) {
        break missingId;
      }

      id = R.id.serves_value_textview;
      TextView servesValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (servesValueTextview == null) {
        break missingId;
      }

      id = R.id.share_imageview;
      ImageView shareImageview = ViewBindings.findChildViewById(rootView, id);
      if (shareImageview == null) {
        break missingId;
      }

      id = R.id.time_imageview;
      ImageView timeImageview = ViewBindings.findChildViewById(rootView, id);
      if (timeImageview == null) {
        break missingId;
      }

      id = R.id.time_title_textview;
      TextView timeTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (timeTitleTextview == null) {
        break missingId;
      }

      id = R.id.time_value_textview;
      TextView timeValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (timeValueTextview == null) {
        break missingId;
      }

      id = R.id.tips_arrow_imageview;
      ImageView tipsArrowImageview = ViewBindings.findChildViewById(rootView, id);
      if (tipsArrowImageview == null) {
        break missingId;
      }

      id = R.id.tips_imageview;
      ImageView tipsImageview = ViewBindings.findChildViewById(rootView, id);
      if (tipsImageview == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      ConstraintLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tips_title_textview;
      TextView tipsTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitleTextview == null) {
        break missingId;
      }

      id = R.id.tips_value_textview;
      TextView tipsValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (tipsValueTextview == null) {
        break missingId;
      }

      // The preparation layout uses the same ID, R.id.toolbar. Each binding searches only its own
      // tree, so the two do not clash.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back_imageview;
      ImageView toolbarBackImageview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackImageview == null) {
        break missingId;
      }

      // The cast assumes the root of the layout is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after every child lookup has already passed.
      return new FragmentRecipeDetailBinding((ConstraintLayout) rootView,
          categoriesChipRecyclerview, dividerServes, dividerTime, dividerTips, favouriteImageview,
          ingredientsRecyclerview, ingredientsTextview, prepareDishButton, recipeImageview,
          recipeNameTextview, servesImageview, servesTitleTextview, servesValueTextview,
          shareImageview, timeImageview, timeTitleTextview, timeValueTextview, tipsArrowImageview,
          tipsImageview, tipsLayout, tipsTitleTextview, tipsValueTextview, toolbar,
          toolbarBackImageview);
    }
    // Turns the numeric ID into its resource name in package:type/entry form so the message is
    // readable. For example, a missing tips layout gives a name ending in id/tips_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so no partly built binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
