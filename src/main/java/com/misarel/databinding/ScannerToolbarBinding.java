/*
 * Holds typed references to scanner_toolbar's AppBarLayout root and the Toolbar, two ImageView
 * buttons and title text below it. inflate builds the layout and calls bind, which searches for
 * the four children by id in a fixed order. bind either returns a binding containing them all or
 * throws a NullPointerException naming the first one not found.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * ViewBinding layout for R.layout.scanner_toolbar
 *
 */
public final class ScannerToolbarBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final AppBarLayout rootView;

    /**
     * buttonAdd
     */
    @NonNull
    public final ImageView buttonAdd;

    /**
     * buttonBack
     */
    @NonNull
    public final ImageView buttonBack;

    /**
     * textTitle
     */
    @NonNull
    public final CustomTextView textTitle;

    /**
     * toolbar
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Constructor
     *
     * @param rootView    rootView
     * @param buttonAdd   buttonAdd
     * @param buttonBack  buttonBack
     * @param textTitle   textTitle
     * @param toolbar     toolbar
     */
    private ScannerToolbarBinding(@NonNull AppBarLayout rootView, @NonNull ImageView buttonAdd,
                                  @NonNull ImageView buttonBack, @NonNull CustomTextView textTitle,
                                  @NonNull Toolbar toolbar) {
        // Set only from bind, after each view has passed its null check.
        this.rootView = rootView;
        this.buttonAdd = buttonAdd;
        this.buttonBack = buttonBack;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
    }

    /**
     * getRoot
     * @return rootView
     */
    @Override
    @NonNull
    public AppBarLayout getRoot() {
        // Returns the AppBarLayout, not the Toolbar; the Toolbar is reached through the toolbar
        // field.
        return rootView;
    }


    @NonNull
    public static ScannerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the result unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScannerToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the AppBarLayout itself for bind, and
        // parent serves only for layout params.
        View root = inflater.inflate(R.layout.scanner_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be an AppBarLayout, or the cast at the return throws ClassCastException.
     */
    @NonNull
    public static ScannerToolbarBinding bind(@NonNull View rootView) {

        // Updated before each search, so a failure leaves the missing view's id here.
        int id;
        missingId:
        {
            id = R.id.button_add;
            ImageView button_add = ViewBindings.findChildViewById(rootView, R.id.button_add);
            if (button_add == null) {
                break missingId;
            }

            id = R.id.button_back;
            ImageView button_back = ViewBindings.findChildViewById(rootView, R.id.button_back);
            if (button_back == null) {
                break missingId;
            }

            id = R.id.text_title;
            CustomTextView text_title = ViewBindings.findChildViewById(rootView, R.id.text_title);
            if (text_title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The Toolbar is searched like the other children, so it has to carry R.id.toolbar
            // somewhere below the root.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            return new ScannerToolbarBinding((AppBarLayout) rootView, button_add, button_back,
                    text_title, toolbar);
        }
        // Example: with button_add present and button_back missing, id stops at R.id.button_back,
        // and text_title and toolbar are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
