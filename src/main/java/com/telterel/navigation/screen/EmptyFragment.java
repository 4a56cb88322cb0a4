/*
 * Fragment that shows a single empty View; the screen template swaps it into an anchor to replace
 * and then remove the previous fragment.
 */
package com.telterel.navigation.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment vuoto, che mostra una view senza contenuto.
 */
public class EmptyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
