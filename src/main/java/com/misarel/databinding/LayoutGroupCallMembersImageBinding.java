/*
 * Binds the group call member image layout: a LinearLayout root holding four circular image views
 * looked up by ID. inflate creates the tree from R.layout.layout_group_call_members_image and
 * hands it to bind. bind checks images 1 to 4 in order and only then casts the root. The binding
 * holds final references, with layoutMembersImage and getRoot returning the same LinearLayout. Any
 * absent image stops binding with a NullPointerException naming its resource.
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

/**
 * View binding for the group call members image layout.
 */
public final class LayoutGroupCallMembersImageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircularImageView imageCallMember1;

    @NonNull
    public final CircularImageView imageCallMember2;

    @NonNull
    public final CircularImageView imageCallMember3;

    @NonNull
    public final CircularImageView imageCallMember4;

    @NonNull
    public final LinearLayout layoutMembersImage;

    /**
     * Private, so the only route to an instance is bind, which ensures all four images are
     * non-null before calling it.
     */
    private LayoutGroupCallMembersImageBinding(@NonNull LinearLayout rootView,
                                               @NonNull CircularImageView imageCallMember1,
                                               @NonNull CircularImageView imageCallMember2,
                                               @NonNull CircularImageView imageCallMember3,
                                               @NonNull CircularImageView imageCallMember4,
                                               @NonNull LinearLayout layoutMembersImage) {
        this.rootView = rootView;
        this.imageCallMember1 = imageCallMember1;
        this.imageCallMember2 = imageCallMember2;
        this.imageCallMember3 = imageCallMember3;
        this.imageCallMember4 = imageCallMember4;
        this.layoutMembersImage = layoutMembersImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGroupCallMembersImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGroupCallMembersImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attachment, yet a parent, if given, still supplies the root's
        // layout params. When attachToParent is true the root is added by hand, so parent must not
        // be null in that case.
        View root = inflater.inflate(R.layout.layout_group_call_members_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGroupCallMembersImageBinding bind(@NonNull View rootView) {
        // The nested checks stop at the first null lookup and leave id at that view's ID. If
        // image_call_member_3 is missing, id was last set to R.id.image_call_member_3 and the
        // error names it.
        int id = R.id.image_call_member_1;
        CircularImageView imageCallMember1 = ViewBindings.findChildViewById(rootView, R.id.image_call_member_1);
        if (imageCallMember1 != null) {
            id = R.id.image_call_member_2;
            CircularImageView imageCallMember2 = ViewBindings.findChildViewById(rootView, R.id.image_call_member_2);
            if (imageCallMember2 != null) {
                id = R.id.image_call_member_3;
                CircularImageView imageCallMember3 = ViewBindings.findChildViewById(rootView, R.id.image_call_member_3);
                if (imageCallMember3 != null) {
                    id = R.id.image_call_member_4;
                    CircularImageView imageCallMember4 = ViewBindings.findChildViewById(rootView, R.id.image_call_member_4);
                    if (imageCallMember4 != null) {
                        // The root is cast only after all four images are found, so a missing
                        // image is reported before any ClassCastException from a root that is not
                        // a LinearLayout.
                        LinearLayout layoutMembersImage = (LinearLayout) rootView;

                        return new LayoutGroupCallMembersImageBinding((LinearLayout) rootView, imageCallMember1,
                                imageCallMember2, imageCallMember3, imageCallMember4, layoutMembersImage);
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
