/*
 * Binds one product selector row whose root is a CheckableConstraintLayout containing an image, a
 * label and an AppCompatRadioButton. bind looks the three children up by ID in that order and
 * returns them with the root in final fields. If any is absent, it throws an exception naming the
 * first missing one. getRoot returns the checkable container that holds the row's children.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBindings;

import com.telterel.utils.ui.CheckableConstraintLayout;
import com.zensalio.multigrill.prod.R;

public final class SelectorProductItemBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final ImageView selectorProductItemImage;

  @NonNull
  public final TextView selectorProductItemLabel;

  @NonNull
  public final AppCompatRadioButton selectorProductRadiobutton;

  private SelectorProductItemBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull ImageView selectorProductItemImage, @NonNull TextView selectorProductItemLabel,
      @NonNull AppCompatRadioButton selectorProductRadiobutton) {
    this.rootView = rootView;
    this.selectorProductItemImage = selectorProductItemImage;
    this.selectorProductItemLabel = selectorProductItemLabel;
    this.selectorProductRadiobutton = selectorProductRadiobutton;
  }

  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorProductItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // The first null lookup breaks out with id still at that view. For example, image and label
    // found but radio button missing leaves id at selector_product_radiobutton.
    missingId: {
      id = R.id.selector_product_item_image;
      ImageView selectorProductItemImage = ViewBindings.findChildViewById(rootView, id);
      if (selectorProductItemImage == null) {
        break missingId;
      }

      id = R.id.selector_product_item_label;
      TextView selectorProductItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectorProductItemLabel == null) {
        break missingId;
      }

      id = R.id.selector_product_radiobutton;
      AppCompatRadioButton selectorProductRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (selectorProductRadiobutton == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed; a root of another type throws
      // ClassCastException here instead of the missing-view exception.
      return new SelectorProductItemBinding((CheckableConstraintLayout) rootView,
          selectorProductItemImage, selectorProductItemLabel, selectorProductRadiobutton);
    }
    // The numeric ID is turned into its resource name so the NullPointerException message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
