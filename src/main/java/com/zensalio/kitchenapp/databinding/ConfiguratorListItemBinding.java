/*
 * Binds an already inflated configurator list item, a CardView holding an image and a text view,
 * by looking up each child by ID; if a child is absent it throws with the missing ID's resource
 * name.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

/**
 * A view binding class for the layout 'configurator_list_item.xml'
 */
public final class ConfiguratorListItemBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView categoryImageview;

    @NonNull
    public final TextView categoryTextview;

    @NonNull
    public final CardView root;

    private ConfiguratorListItemBinding(@NonNull CardView rootView,
        @NonNull AppCompatImageView categoryImageview, @NonNull TextView categoryTextview,
        @NonNull CardView root) {
        this.rootView = rootView;
        this.categoryImageview = categoryImageview;
        this.categoryTextview = categoryTextview;
        this.root = root;
    }

    @NonNull
    public static ConfiguratorListItemBinding bind(@NonNull View view) {
        int id;
        // Each step stores its ID in id before the lookup, so breaking out of this labelled block
        // leaves id pointing at the first view that was not found.
        missingId: {
            id = R.id.category_imageview;
            AppCompatImageView categoryImageview = ViewBindings.findChildViewById(view, id);
            if (categoryImageview == null) {
                break missingId;
            }

            id = R.id.category_textview;
            TextView categoryTextview = ViewBindings.findChildViewById(view, id);
            if (categoryTextview == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so root and the private rootView hold the
            // same CardView; a root of another type throws ClassCastException here.
            CardView root = (CardView) view;

            return new ConfiguratorListItemBinding((CardView) view, categoryImageview,
                categoryTextview, root);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
