/*
 * Binds the configurator's first-step layout, whose root view is itself the categories
 * RecyclerView, so no child lookups are done.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.multigrill.prod.R;

/**
 * A view binding class for the layout 'fragment_configurator_step_1.xml'
 */
public final class FragmentConfiguratorStep1Binding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView categoriesRecyclerview;

    private FragmentConfiguratorStep1Binding(@NonNull RecyclerView rootView,
        @NonNull RecyclerView categoriesRecyclerview) {
        this.rootView = rootView;
        this.categoriesRecyclerview = categoriesRecyclerview;
    }

    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConfiguratorStep1Binding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout parameters; the
        // view is added only when the caller asks for it.
        View root = inflater.inflate(R.layout.fragment_configurator_step_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConfiguratorStep1Binding bind(@NonNull View rootView) {
        // This explicit check is needed because bind does no lookup that would fail on a null
        // root; a root that is not a RecyclerView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The same object backs both categoriesRecyclerview and rootView.
        RecyclerView categoriesRecyclerview = (RecyclerView) rootView;

        return new FragmentConfiguratorStep1Binding((RecyclerView) rootView,
            categoriesRecyclerview);
    }
}
