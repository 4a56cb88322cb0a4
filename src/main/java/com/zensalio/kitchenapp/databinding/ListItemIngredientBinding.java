/*
 * Binds one ingredient list row. bind looks up a guideline and two text views beneath a
 * ConstraintLayout root in a fixed order, then either returns them in final fields or throws an
 * exception that names the first view missing. Instances come only from bind, because the
 * constructor is private.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class ListItemIngredientBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView ingredientNameTextview;

  @NonNull
  public final TextView ingredientQuantityTextview;

  private ListItemIngredientBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView ingredientNameTextview,
      @NonNull TextView ingredientQuantityTextview) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ingredientNameTextview = ingredientNameTextview;
    this.ingredientQuantityTextview = ingredientQuantityTextview;
  }

  @NonNull
  public static ListItemIngredientBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // Lookups run guideline, then name, then quantity; the first null exits with id left at that
    // view. Only the first missing view is reported, even if later ones are also absent.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ingredient_name_textview;
      TextView ingredientNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (ingredientNameTextview == null) {
        break missingId;
      }

      id = R.id.ingredient_quantity_textview;
      TextView ingredientQuantityTextview = ViewBindings.findChildViewById(rootView, id);
      if (ingredientQuantityTextview == null) {
        break missingId;
      }

      // The row's root must be a ConstraintLayout; any other type raises ClassCastException
      // instead of the missing-view exception.
      return new ListItemIngredientBinding((ConstraintLayout) rootView, guideline,
          ingredientNameTextview, ingredientQuantityTextview);
    }
    // Reached only through a break, so id always holds a view that was looked up and returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
