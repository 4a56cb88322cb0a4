/*
 * Binds the product selector screen, with a find-model row (layout and text), a no-data label, an
 * info image, a SwipeRefreshLayout and a RecyclerView under a ConstraintLayout root. inflate
 * creates the tree from the layout resource and passes it to bind. bind resolves the six children
 * by ID in declaration order and stores them in final public fields. A missing ID stops binding at
 * the first gap, with an exception naming that view, so no partly filled binding is ever returned.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

public final class RdFragmentSelectorProductBinding {
  /**
   * Held privately and returned by getRoot; the public fields below are descendants of this view
   * found in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout findModelLayout;

  @NonNull
  public final TextView findModelTextview;

  @NonNull
  public final TextView fragmentSelectorProductListviewNodataLabel;

  @NonNull
  public final ImageView infoImageview;

  @NonNull
  public final SwipeRefreshLayout productSwipeRefresh;

  @NonNull
  public final RecyclerView productsRecyclerview;

  private RdFragmentSelectorProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout findModelLayout, @NonNull TextView findModelTextview,
      @NonNull TextView fragmentSelectorProductListviewNodataLabel,
      @NonNull ImageView infoImageview, @NonNull SwipeRefreshLayout productSwipeRefresh,
      @NonNull RecyclerView productsRecyclerview) {
    this.rootView = rootView;
    this.findModelLayout = findModelLayout;
    this.findModelTextview = findModelTextview;
    this.fragmentSelectorProductListviewNodataLabel = fragmentSelectorProductListviewNodataLabel;
    this.infoImageview = infoImageview;
    this.productSwipeRefresh = productSwipeRefresh;
    this.productsRecyclerview = productsRecyclerview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RdFragmentSelectorProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take the parent's layout
    // params. A true attachToParent then adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rd_fragment_selector_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RdFragmentSelectorProductBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null and break out with id naming that view. For example, a layout
    // lacking info_imageview ends here after three successful lookups, and the swipe layout and
    // list are never searched.
    missingId: {
      id = R.id.find_model_layout;
      ConstraintLayout findModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (findModelLayout == null) {
        break missingId;
      }

      id = R.id.find_model_textview;
      TextView findModelTextview = ViewBindings.findChildViewById(rootView, id);
      if (findModelTextview == null) {
        break missingId;
      }

      id = R.id.fragment_selector_product_listview_nodata_label;
      TextView fragmentSelectorProductListviewNodataLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSelectorProductListviewNodataLabel == null) {
        break missingId;
      }

      id = R.id.info_imageview;
      ImageView infoImageview = ViewBindings.findChildViewById(rootView, id);
      if (infoImageview == null) {
        break missingId;
      }

      id = R.id.product_swipe_refresh;
      SwipeRefreshLayout productSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (productSwipeRefresh == null) {
        break missingId;
      }

      // Lookups search the whole subtree beneath the root, so this view is found whether or not it
      // sits inside another bound view such as the swipe layout.
      id = R.id.products_recyclerview;
      RecyclerView productsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerview == null) {
        break missingId;
      }

      // Reached only when all six children are found; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new RdFragmentSelectorProductBinding((ConstraintLayout) rootView, findModelLayout,
          findModelTextview, fragmentSelectorProductListviewNodataLabel, infoImageview,
          productSwipeRefresh, productsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
