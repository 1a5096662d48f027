/*
 * Wraps search_bar_loader_layout, whose binding exposes only its ConstraintLayout root: bind
 * checks the view for null, casts it and looks up no children.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

/**
 * ViewBinding layout for R.layout.search_bar_loader_layout
 *
 */
public final class SearchBarLoaderLayoutBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Constructor with params
     *
     * @param rootView rootView
     */
    private SearchBarLoaderLayoutBinding(@NonNull ConstraintLayout rootView) {
        // The root is the only view this binding keeps.
        this.rootView = rootView;
    }

    /**
     * Gets root
     *
     * @return root
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static SearchBarLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the layout detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the ConstraintLayout itself; parent, if
        // given, only supplies layout params.
        View root = inflater.inflate(R.layout.search_bar_loader_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarLoaderLayoutBinding bind(@NonNull View rootView) {
        // A null would otherwise pass the cast below and be stored as the root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another class throws ClassCastException here.
        return new SearchBarLoaderLayoutBinding((ConstraintLayout) rootView);
    }
}
