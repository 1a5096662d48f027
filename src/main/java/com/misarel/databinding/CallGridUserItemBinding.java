/*
 * Binds the views of the call_grid_user_item layout, which has a RelativeLayout root, to typed
 * fields. Callers either use one of the inflate methods, which creates the layout and hands the
 * new root to bind, or call bind on a view they already hold. bind looks up each required child by
 * id and throws at the first one it cannot find. As a result, every public field is non-null on
 * any instance it returns. The constructor is private, so bind is the only way to build an
 * instance.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contus.call.SpeakingIndicatorView;
import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.norroria.flycall.webrtc.TextureViewRenderer;

/**
 * The type Call grid user item binding.
 */
public final class CallGridUserItemBinding implements ViewBinding {

    /**
     * Holds the same object as rootLayout. It stays private and is exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout callerNameBgLayout;

    @NonNull
    public final RelativeLayout callerStatusLayout;

    @NonNull
    public final TextView callerStatusTextView;

    @NonNull
    public final ImageView imageAudioMuted;

    @NonNull
    public final ImageView imageGridPinned;

    @NonNull
    public final ImageView imageGridPoorNetworkIndicator;

    @NonNull
    public final CircularImageView imgProfileImage;

    /**
     * This is not a child lookup but the root view itself, so it is the same instance that getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView textUserName;

    @NonNull
    public final SpeakingIndicatorView viewSpeakingIndicator;

    @NonNull
    public final TextureViewRenderer viewVideoSurface;

    /**
     * Called only from bind, after every lookup has succeeded, so it stores the references without
     * checking them.
     */
    private CallGridUserItemBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout callerNameBgLayout, @NonNull RelativeLayout callerStatusLayout,
            @NonNull TextView callerStatusTextView, @NonNull ImageView imageAudioMuted,
            @NonNull ImageView imageGridPinned, @NonNull ImageView imageGridPoorNetworkIndicator,
            @NonNull CircularImageView imgProfileImage, @NonNull RelativeLayout rootLayout,
            @NonNull TextView textUserName, @NonNull SpeakingIndicatorView viewSpeakingIndicator,
            @NonNull TextureViewRenderer viewVideoSurface) {
        this.rootView = rootView;
        this.callerNameBgLayout = callerNameBgLayout;
        this.callerStatusLayout = callerStatusLayout;
        this.callerStatusTextView = callerStatusTextView;
        this.imageAudioMuted = imageAudioMuted;
        this.imageGridPinned = imageGridPinned;
        this.imageGridPoorNetworkIndicator = imageGridPoorNetworkIndicator;
        this.imgProfileImage = imgProfileImage;
        this.rootLayout = rootLayout;
        this.textUserName = textUserName;
        this.viewSpeakingIndicator = viewSpeakingIndicator;
        this.viewVideoSurface = viewVideoSurface;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached to anything.
     */
    @NonNull
    public static CallGridUserItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallGridUserItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout params are resolved against it, but attaching
        // is done by addView below. Parent must be non-null when attachToParent is true, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.call_grid_user_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallGridUserItemBinding bind(@NonNull View rootView) {
        // Declared outside the block so that after a break it still holds the id whose lookup
        // failed.
        int id;
        // Lookups run in this fixed order, and the block is left at the first null, so only the
        // first missing view is reported. For example, if caller_status_layout is absent, the
        // block stops there with id equal to R.id.caller_status_layout, even if later views are
        // also missing.
        missingId: {
            id = R.id.caller_name_bg_layout;
            LinearLayout callerNameBgLayout = ViewBindings.findChildViewById(rootView, id);
            if (callerNameBgLayout == null) {
                break missingId;
            }

            id = R.id.caller_status_layout;
            RelativeLayout callerStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (callerStatusLayout == null) {
                break missingId;
            }

            id = R.id.caller_status_text_view;
            TextView callerStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (callerStatusTextView == null) {
                break missingId;
            }

            id = R.id.image_audio_muted;
            ImageView imageAudioMuted = ViewBindings.findChildViewById(rootView, id);
            if (imageAudioMuted == null) {
                break missingId;
            }

            id = R.id.image_grid_pinned;
            ImageView imageGridPinned = ViewBindings.findChildViewById(rootView, id);
            if (imageGridPinned == null) {
                break missingId;
            }

            id = R.id.image_grid_poor_network_indicator;
            ImageView imageGridPoorNetworkIndicator = ViewBindings.findChildViewById(rootView, id);
            if (imageGridPoorNetworkIndicator == null) {
                break missingId;
            }

            id = R.id.img_profile_image;
            CircularImageView imgProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (imgProfileImage == null) {
                break missingId;
            }

            // Casts the root itself, which throws ClassCastException if the root is not a
            // RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.text_user_name;
            TextView textUserName = ViewBindings.findChildViewById(rootView, id);
            if (textUserName == null) {
                break missingId;
            }

            id = R.id.view_speaking_indicator;
            SpeakingIndicatorView viewSpeakingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewSpeakingIndicator == null) {
                break missingId;
            }

            id = R.id.view_video_surface;
            TextureViewRenderer viewVideoSurface = ViewBindings.findChildViewById(rootView, id);
            if (viewVideoSurface == null) {
                break missingId;
            }

            // Reached only when all ten child lookups returned non-null views.
            return new CallGridUserItemBinding((RelativeLayout) rootView, callerNameBgLayout,
                    callerStatusLayout, callerStatusTextView, imageAudioMuted, imageGridPinned,
                    imageGridPoorNetworkIndicator, imgProfileImage, rootLayout, textUserName,
                    viewSpeakingIndicator, viewVideoSurface);
        }
        // getResourceName returns the package:type/entry form, so the message ends with text such
        // as id/caller_status_layout instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
