/*
 * Inflates the countdown card layout straight into a parent and binds the card's seven child views
 * to final fields. inflate attaches the layout to the parent and then binds the parent itself, so
 * the lookups search everything below the parent. bind runs the lookups in a fixed order inside a
 * labelled block and reports the first absent view by its resource name.
 */
package com.zensalio.kitchenapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.zensalio.multigrill.prod.R;

import java.util.Objects;

/**
 * A view binding class for the layout 'countdown_card.xml'
 * The layout is inflated directly into the given parent, which also serves as the root.
 */
public final class CountdownCardBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View configurationBackgroundView;

    @NonNull
    public final CheckBox configurationCheckbox;

    @NonNull
    public final TextView configurationDescription;

    @NonNull
    public final Button countdownButton;

    @NonNull
    public final TextView countdownTextview;

    @NonNull
    public final TextView minsTextview;

    @NonNull
    public final TextView secondsTextview;

    private CountdownCardBinding(@NonNull View rootView,
        @NonNull View configurationBackgroundView, @NonNull CheckBox configurationCheckbox,
        @NonNull TextView configurationDescription, @NonNull Button countdownButton,
        @NonNull TextView countdownTextview, @NonNull TextView minsTextview,
        @NonNull TextView secondsTextview) {
        this.rootView = rootView;
        this.configurationBackgroundView = configurationBackgroundView;
        this.configurationCheckbox = configurationCheckbox;
        this.configurationDescription = configurationDescription;
        this.countdownButton = countdownButton;
        this.countdownTextview = countdownTextview;
        this.minsTextview = minsTextview;
        this.secondsTextview = secondsTextview;
    }

    @NonNull
    public static CountdownCardBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required because the layout is added to it and then used as the binding
        // root; a null parent fails here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent, so no separate addView
        // step is needed.
        inflater.inflate(R.layout.countdown_card, parent);
        return bind(parent);
    }

    @NonNull
    public static CountdownCardBinding bind(@NonNull View root) {
        int id;
        // id is set before every lookup, so a break leaves it holding the ID of the first view not
        // found; a later missing view is reported only once all the earlier ones exist.
        missingId: {
            id = R.id.configuration_background_view;
            View configurationBackgroundView = ViewBindings.findChildViewById(root, id);
            if (configurationBackgroundView == null) {
                break missingId;
            }

            id = R.id.configuration_checkbox;
            CheckBox configurationCheckbox = ViewBindings.findChildViewById(root, id);
            if (configurationCheckbox == null) {
                break missingId;
            }

            id = R.id.configuration_description;
            TextView configurationDescription = ViewBindings.findChildViewById(root, id);
            if (configurationDescription == null) {
                break missingId;
            }

            id = R.id.countdown_button;
            Button countdownButton = ViewBindings.findChildViewById(root, id);
            if (countdownButton == null) {
                break missingId;
            }

            id = R.id.countdown_textview;
            TextView countdownTextview = ViewBindings.findChildViewById(root, id);
            if (countdownTextview == null) {
                break missingId;
            }

            id = R.id.mins_textview;
            TextView minsTextview = ViewBindings.findChildViewById(root, id);
            if (minsTextview == null) {
                break missingId;
            }

            id = R.id.seconds_textview;
            TextView secondsTextview = ViewBindings.findChildViewById(root, id);
            if (secondsTextview == null) {
                break missingId;
            }

            // The root is passed on uncast, so any View type can serve as the card's container.
            return new CountdownCardBinding(root, configurationBackgroundView, configurationCheckbox,
                configurationDescription, countdownButton, countdownTextview, minsTextview,
                secondsTextview);
        }
        // getResourceName turns the numeric ID back into its package:type/name form for the
        // exception message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
