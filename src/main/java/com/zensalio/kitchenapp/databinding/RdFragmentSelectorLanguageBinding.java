/*
 * Binds the language selector screen, which holds a no-data label, a RecyclerView list and a
 * progress bar under a ConstraintLayout root. inflate builds the tree from the layout resource and
 * always hands it to bind. bind resolves the three children by ID in a fixed order and throws an
 * exception naming the first absent one. Callers reach the container through getRoot and the
 * children through the public fields.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class RdFragmentSelectorLanguageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentSelectorLanguageListviewNodataLabel;

  @NonNull
  public final RecyclerView languageRecyclerview;

  @NonNull
  public final ProgressBar progressbarItem;

  private RdFragmentSelectorLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentSelectorLanguageListviewNodataLabel,
      @NonNull RecyclerView languageRecyclerview, @NonNull ProgressBar progressbarItem) {
    this.rootView = rootView;
    this.fragmentSelectorLanguageListviewNodataLabel = fragmentSelectorLanguageListviewNodataLabel;
    this.languageRecyclerview = languageRecyclerview;
    this.progressbarItem = progressbarItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RdFragmentSelectorLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is done explicitly below, so bind
    // gets the inflated root itself. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.rd_fragment_selector_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RdFragmentSelectorLanguageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks to the throw with id holding the ID that returned null. For
    // example, if the label and list are present but the progress bar is not, the message names
    // progressbar_item.
    missingId: {
      id = R.id.fragment_selector_language_listview_nodata_label;
      TextView fragmentSelectorLanguageListviewNodataLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSelectorLanguageListviewNodataLabel == null) {
        break missingId;
      }

      id = R.id.language_recyclerview;
      RecyclerView languageRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerview == null) {
        break missingId;
      }

      id = R.id.progressbar_item;
      ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
      if (progressbarItem == null) {
        break missingId;
      }

      // All three children have been found by this point; the root must still be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new RdFragmentSelectorLanguageBinding((ConstraintLayout) rootView,
          fragmentSelectorLanguageListviewNodataLabel, languageRecyclerview, progressbarItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
