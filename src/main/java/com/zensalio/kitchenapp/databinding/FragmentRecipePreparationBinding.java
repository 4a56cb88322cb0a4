/*
 * Holds typed references to the root ConstraintLayout of the recipe-preparation layout and to its
 * toolbar, its cooking and preparation labels, and the RecyclerView of preparation steps. Control
 * runs from inflate to bind, and bind returns an instance only when every required ID resolves
 * under the root. If one does not, bind reports the first missing ID in lookup order and throws.
 * The fields are final and set once, so a binding always points at the tree it was built from.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class FragmentRecipePreparationBinding {
  /**
   * Root of the inflated tree, reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cookingImageview;

  @NonNull
  public final TextView cookingTitleTextview;

  @NonNull
  public final TextView cookingValueTextview;

  @NonNull
  public final ImageView preparationImageview;

  @NonNull
  public final RecyclerView preparationStepsRecyclerview;

  @NonNull
  public final TextView preparationTitleTextview;

  @NonNull
  public final TextView preparationValueTextview;

  @NonNull
  public final TextView startCookingTextview;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView toolbarBackImageview;

  @NonNull
  public final TextView toolbarTitleTextview;

  @NonNull
  public final View view;

  /**
   * The constructor is private, so instances come only from bind, after every view has been
   * checked for null.
   */
  private FragmentRecipePreparationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cookingImageview, @NonNull TextView cookingTitleTextview,
      @NonNull TextView cookingValueTextview, @NonNull ImageView preparationImageview,
      @NonNull RecyclerView preparationStepsRecyclerview,
      @NonNull TextView preparationTitleTextview, @NonNull TextView preparationValueTextview,
      @NonNull TextView startCookingTextview, @NonNull ConstraintLayout toolbar,
      @NonNull ImageView toolbarBackImageview, @NonNull TextView toolbarTitleTextview,
      @NonNull View view) {
    this.rootView = rootView;
    this.cookingImageview = cookingImageview;
    this.cookingTitleTextview = cookingTitleTextview;
    this.cookingValueTextview = cookingValueTextview;
    this.preparationImageview = preparationImageview;
    this.preparationStepsRecyclerview = preparationStepsRecyclerview;
    this.preparationTitleTextview = preparationTitleTextview;
    this.preparationValueTextview = preparationValueTextview;
    this.startCookingTextview = startCookingTextview;
    this.toolbar = toolbar;
    this.toolbarBackImageview = toolbarBackImageview;
    this.toolbarTitleTextview = toolbarTitleTextview;
    this.view = view;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipePreparationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Builds layout params from parent without attaching. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recipe_preparation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws while the root may already sit in
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRecipePreparationBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so the error path can name the view that
    // failed.
    int id;
    // Any null lookup breaks out of this block to the throw below. Falling through to the return
    // means all twelve views were found.
    missingId: {
      id = R.id.cooking_imageview;
      // A view found with this ID but of another class throws ClassCastException on assignment,
      // not a missing-view error.
      ImageView cookingImageview = ViewBindings.findChildViewById(rootView, id);
      if (cookingImageview == null) {
        break missingId;
      }

      id = R.id.cooking_title_textview;
      TextView cookingTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (cookingTitleTextview == null) {
        break missingId;
      }

      id = R.id.cooking_value_textview;
      TextView cookingValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (cookingValueTextview == null) {
        break missingId;
      }

      id = R.id.preparation_imageview;
      ImageView preparationImageview = ViewBindings.findChildViewById(rootView, id);
      if (preparationImageview == null) {
        break missingId;
      }

      id = R.id.preparation_steps_recyclerview;
      RecyclerView preparationStepsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (preparationStepsRecyclerview == null) {
        break missingId;
      }

      id = R.id.preparation_title_textview;
      TextView preparationTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (preparationTitleTextview == null) {
        break missingId;
      }

      id = R.id.preparation_value_textview;
      TextView preparationValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (preparationValueTextview == null) {
        break missingId;
      }

      id = R.id.start_cooking_textview;
      TextView startCookingTextview = ViewBindings.findChildViewById(rootView, id);
      if (startCookingTextview == null) {
        break missingId;
      }

      // This ID is shared with the recipe-detail layout. The lookup searches only this tree, so
      // there is no clash.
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

      id = R.id.toolbar_title_textview;
      TextView toolbarTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTextview == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new FragmentRecipePreparationBinding((ConstraintLayout) rootView, cookingImageview,
          cookingTitleTextview, cookingValueTextview, preparationImageview,
          preparationStepsRecyclerview, preparationTitleTextview, preparationValueTextview,
          startCookingTextview, toolbar, toolbarBackImageview, toolbarTitleTextview, view);
    }
    // Gives the full resource name, for example one ending in id/preparation_steps_recyclerview,
    // so the failure names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
