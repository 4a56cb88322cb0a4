/*
 * Binds a recipe-step list row made of a title text view and a value text view under a
 * ConstraintLayout root. bind finds both by ID, in title-then-value order, and returns them in
 * final fields. If either is absent, it throws an exception naming the first one not found.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class ListItemRecipeStepBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stepTitleTextview;

  @NonNull
  public final TextView stepValueTextview;

  private ListItemRecipeStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stepTitleTextview, @NonNull TextView stepValueTextview) {
    this.rootView = rootView;
    this.stepTitleTextview = stepTitleTextview;
    this.stepValueTextview = stepValueTextview;
  }

  @NonNull
  public static ListItemRecipeStepBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // If the title is missing, the break leaves id at step_title_textview and the value lookup
    // never runs. If the title is found but the value is missing, id is step_value_textview.
    missingId: {
      id = R.id.step_title_textview;
      TextView stepTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (stepTitleTextview == null) {
        break missingId;
      }

      id = R.id.step_value_textview;
      TextView stepValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (stepValueTextview == null) {
        break missingId;
      }

      // The cast is checked only after both views are found, so a row whose root is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new ListItemRecipeStepBinding((ConstraintLayout) rootView, stepTitleTextview,
          stepValueTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
