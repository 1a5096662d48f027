/*
 * Wraps the chat_info_audio_item layout, whose root LinearLayout is its only bound view. Because
 * of this, inflate and bind need no child lookups and cannot fail on a missing id.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

/**
 * The type Chat info audio item binding.
 */
public final class ChatInfoAudioItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rowChatAudio;

    private ChatInfoAudioItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rowChatAudio) {
        this.rootView = rootView;
        this.rowChatAudio = rowChatAudio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatInfoAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatInfoAudioItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.chat_info_audio_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatInfoAudioItemBinding bind(@NonNull View rootView) {
        // Checks explicitly so that a null root fails with a message naming the argument, rather
        // than failing at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rowChatAudio is the root itself, so both fields point to one object. A root of any other
        // type throws ClassCastException here.
        LinearLayout rowChatAudio = (LinearLayout) rootView;

        return new ChatInfoAudioItemBinding((LinearLayout) rootView, rowChatAudio);
    }
}
