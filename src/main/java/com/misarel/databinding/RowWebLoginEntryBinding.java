/*
 * Maps row_web_login_entry's LinearLayout root and three children, a CircularImageView and two
 * CustomTextViews, to typed final fields. The inflate overloads create the view tree and pass it
 * to bind. bind looks each child up by id, throws a NullPointerException naming the first absent
 * one, and otherwise constructs the binding.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomTextView;

/**
 * ViewBinding layout for R.layout.row_web_login_entry
 *
 */
public final class RowWebLoginEntryBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * imageBrowserIcon
     */
    @NonNull
    public final CircularImageView imageBrowserIcon;

    /**
     * textBrowserName
     */
    @NonNull
    public final CustomTextView textBrowserName;

    /**
     * textOsVersionName
     */
    @NonNull
    public final CustomTextView textOsVersionName;

    /**
     * Constructor
     *
     * @param rootView            rootView
     * @param imageBrowserIcon    imageBrowserIcon
     * @param textBrowserName     textBrowserName
     * @param textOsVersionName   textOsVersionName
     */
    private RowWebLoginEntryBinding(@NonNull LinearLayout rootView,
                                    @NonNull CircularImageView imageBrowserIcon,
                                    @NonNull CustomTextView textBrowserName,
                                    @NonNull CustomTextView textOsVersionName) {
        // Receives only views bind has already found, so each field is non-null.
        this.rootView = rootView;
        this.imageBrowserIcon = imageBrowserIcon;
        this.textBrowserName = textBrowserName;
        this.textOsVersionName = textOsVersionName;
    }

    /**
     * Returns rootView
     *
     * @return rootView
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static RowWebLoginEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the result is detached and the root's layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowWebLoginEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_web_login_entry, parent, false);
        // parent must be non-null here; it is dereferenced whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; a different root class fails the cast at the return with
     * ClassCastException, but only after every lookup has passed.
     */
    @NonNull
    public static RowWebLoginEntryBinding bind(@NonNull View rootView) {

        int id;
        // A break from this labeled block skips the return and leads to the error below.
        missingId:
        {
            id = R.id.image_browser_icon;
            CircularImageView image_browser_icon = ViewBindings.findChildViewById(rootView, R.id.image_browser_icon);
            if (image_browser_icon == null) {
                break missingId;
            }

            // Reached only if image_browser_icon was found; id now points at text_browser_name for
            // reporting.
            id = R.id.text_browser_name;
            CustomTextView text_browser_name = ViewBindings.findChildViewById(rootView, R.id.text_browser_name);
            if (text_browser_name == null) {
                break missingId;
            }

            id = R.id.text_os_version_name;
            CustomTextView text_os_version_name = ViewBindings.findChildViewById(rootView, R.id.text_os_version_name);
            if (text_os_version_name == null) {
                break missingId;
            }

            return new RowWebLoginEntryBinding((LinearLayout) rootView, image_browser_icon,
                    text_browser_name, text_os_version_name);
        }
        // Example: if text_os_version_name is the only missing child, the first two checks pass,
        // id holds R.id.text_os_version_name, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
