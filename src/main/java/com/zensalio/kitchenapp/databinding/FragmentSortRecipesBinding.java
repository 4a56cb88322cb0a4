/*
 * Binds the sort-recipes screen so its views can be reached through typed fields. inflate builds
 * the view tree from the layout resource and passes it to bind, and callers that already hold an
 * inflated view can call bind directly. bind looks up six child views by ID and keeps them with
 * the ConstraintLayout root in final fields. Both paths run the same lookups, so a layout that
 * lacks any of the IDs fails the same way, with an exception that names the first view not found.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class FragmentSortRecipesBinding {
  /**
   * Kept private and reached only through getRoot, while the children found by bind are exposed as
   * public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout sortAzLayout;

  @NonNull
  public final AppCompatRadioButton sortAzRadiobutton;

  @NonNull
  public final TextView sortTitleTextview;

  @NonNull
  public final ConstraintLayout sortZaLayout;

  @NonNull
  public final RadioButton sortZaRadiobutton;

  private FragmentSortRecipesBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout sortAzLayout, @NonNull AppCompatRadioButton sortAzRadiobutton,
      @NonNull TextView sortTitleTextview, @NonNull ConstraintLayout sortZaLayout,
      @NonNull RadioButton sortZaRadiobutton) {
    this.rootView = rootView;
    this.divider = divider;
    this.sortAzLayout = sortAzLayout;
    this.sortAzRadiobutton = sortAzRadiobutton;
    this.sortTitleTextview = sortTitleTextview;
    this.sortZaLayout = sortZaLayout;
    this.sortZaRadiobutton = sortZaRadiobutton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent with false lets the inflater use the parent's layout params without attaching
    // the view. Attaching happens separately below, so bind always receives the layout's own root
    // rather than the parent. When attachToRoot is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_sort_recipes, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortRecipesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw with id still set to the view that was not found. For example, if divider is
    // found but sort_az_layout is not, id is R.id.sort_az_layout when the block exits.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sort_az_layout;
      ConstraintLayout sortAzLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortAzLayout == null) {
        break missingId;
      }

      id = R.id.sort_az_radiobutton;
      AppCompatRadioButton sortAzRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (sortAzRadiobutton == null) {
        break missingId;
      }

      id = R.id.sort_title_textview;
      TextView sortTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (sortTitleTextview == null) {
        break missingId;
      }

      id = R.id.sort_za_layout;
      ConstraintLayout sortZaLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortZaLayout == null) {
        break missingId;
      }

      id = R.id.sort_za_radiobutton;
      RadioButton sortZaRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (sortZaRadiobutton == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other type
      // throws ClassCastException here, after all six lookups have succeeded.
      return new FragmentSortRecipesBinding((ConstraintLayout) rootView, divider, sortAzLayout,
          sortAzRadiobutton, sortTitleTextview, sortZaLayout, sortZaRadiobutton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message reads
    // like "...id/sort_az_layout" rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
