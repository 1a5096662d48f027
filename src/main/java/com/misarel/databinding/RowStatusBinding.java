/*
 * Wraps row_status, whose root is a single CustomTextView with no children, so bind performs no
 * lookups and both getRoot and rowTextView yield that same view.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;
import com.misarel.views.CustomTextView;

/**
 * ViewBinding layout for R.layout.row_status
 *
 */
public final class RowStatusBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final CustomTextView rootView;

    /**
     * rowTextView
     */
    @NonNull
    public final CustomTextView rowTextView;

    /**
     * Constructor with params
     *
     * @param rootView    rootView
     * @param rowTextView rowTextView
     */
    private RowStatusBinding(@NonNull CustomTextView rootView, @NonNull CustomTextView rowTextView) {
        // Both arguments are the same object when called from bind.
        this.rootView = rootView;
        this.rowTextView = rowTextView;
    }

    /**
     * Gets root
     *
     * @return root
     */
    @Override
    @NonNull
    public CustomTextView getRoot() {
        return rootView;
    }


    @NonNull
    public static RowStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated text view itself, which bind casts; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.row_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowStatusBinding bind(@NonNull View rootView) {
        // Without this check a null would pass the cast below and end up in both fields; here it
        // fails with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root other than a CustomTextView throws ClassCastException here.
        CustomTextView row_text_view = (CustomTextView) rootView;
        return new RowStatusBinding(row_text_view, row_text_view);
    }
}
