/*
 * Binds one language selector row whose root is a CheckableConstraintLayout holding a label and an
 * AppCompatRadioButton. bind finds the label, takes the root as the item layout, then finds the
 * radio button. It either returns all of them in final fields or throws an exception naming the
 * first ID not found. getRoot and selectorLanguageItemLayout refer to the same object.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBindings;

import com.telterel.utils.ui.CheckableConstraintLayout;
import com.zensalio.multigrill.prod.R;

public final class SelectorLanguageItemBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final TextView selectorLanguageItemLabel;

  /**
   * Holds the same object as rootView, cast in bind rather than looked up by ID, because the child
   * lookup searches beneath the root and would not return the root itself.
   */
  @NonNull
  public final CheckableConstraintLayout selectorLanguageItemLayout;

  @NonNull
  public final AppCompatRadioButton selectorLanguageRadiobutton;

  private SelectorLanguageItemBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull TextView selectorLanguageItemLabel,
      @NonNull CheckableConstraintLayout selectorLanguageItemLayout,
      @NonNull AppCompatRadioButton selectorLanguageRadiobutton) {
    this.rootView = rootView;
    this.selectorLanguageItemLabel = selectorLanguageItemLabel;
    this.selectorLanguageItemLayout = selectorLanguageItemLayout;
    this.selectorLanguageRadiobutton = selectorLanguageRadiobutton;
  }

  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorLanguageItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // If the label is missing, the break skips both the root cast and the radio button lookup, and
    // the error names selector_language_item_label.
    missingId: {
      id = R.id.selector_language_item_label;
      TextView selectorLanguageItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectorLanguageItemLabel == null) {
        break missingId;
      }

      // The root view itself is the item layout.
      CheckableConstraintLayout selectorLanguageItemLayout = (CheckableConstraintLayout) rootView;

      // The root cast above has already run, so a root that is not a CheckableConstraintLayout
      // throws ClassCastException before this lookup is tried.
      id = R.id.selector_language_radiobutton;
      AppCompatRadioButton selectorLanguageRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (selectorLanguageRadiobutton == null) {
        break missingId;
      }

      return new SelectorLanguageItemBinding((CheckableConstraintLayout) rootView,
          selectorLanguageItemLabel, selectorLanguageItemLayout, selectorLanguageRadiobutton);
    }
    // id is never pointed at the root's own view, because the root is never looked up, so the
    // message always names the label or the radio button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
