/*
 * Binds a recipe-category list row that holds one text view under a ConstraintLayout root. bind
 * looks that view up and throws an exception naming its ID if it is absent, and getRoot returns
 * the root.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class ListItemRecipeCategoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterNameTextview;

  private ListItemRecipeCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView filterNameTextview) {
    this.rootView = rootView;
    this.filterNameTextview = filterNameTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRecipeCategoryBinding bind(@NonNull View rootView) {
    // With only one view to find, the failure is handled inline without a labelled block, and id
    // still supplies the name for the error message.
    int id = R.id.filter_name_textview;
    TextView filterNameTextview = ViewBindings.findChildViewById(rootView, id);
    if (filterNameTextview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only once the text view is found; a root that is not a ConstraintLayout throws
    // ClassCastException here.
    return new ListItemRecipeCategoryBinding((ConstraintLayout) rootView, filterNameTextview);
  }
}
