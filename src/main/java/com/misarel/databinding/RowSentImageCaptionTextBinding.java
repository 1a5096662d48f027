/*
 * Binds the row layout for a sent image with a caption to typed references to its five child
 * views. Either inflate overload builds the tree from R.layout.row_sent_image_caption_text and
 * hands its root to bind. bind looks up each required child by id and either throws a
 * NullPointerException naming the first absent one or passes them all to the private constructor.
 * The references live in final fields, and getRoot exposes the RelativeLayout at the top.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

/**
 * ViewBinding layout for R.layout.row_sent_image_caption_text
 *
 */
public final class RowSentImageCaptionTextBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * captionImageSendStatus
     */
    @NonNull
    public final ImageView captionImageSendStatus;

    /**
     * captionTextSendImageTime
     */
    @NonNull
    public final AppCompatTextView captionTextSendImageTime;

    /**
     * editTxtId
     */
    @NonNull
    public final AppCompatTextView editTxtId;

    /**
     * icStar
     */
    @NonNull
    public final ImageView icStar;

    /**
     * txtCaptionSentChat
     */
    @NonNull
    public final TextView txtCaptionSentChat;

    /**
     * Constructor
     *
     * @param rootView             rootView
     * @param captionImageSendStatus captionImageSendStatus
     * @param captionTextSendImageTime captionTextSendImageTime
     * @param editTxtId editTxtId
     * @param icStar icStar
     * @param txtCaptionSentChat txtCaptionSentChat
     */
    private RowSentImageCaptionTextBinding(@NonNull RelativeLayout rootView,
                                           @NonNull ImageView captionImageSendStatus, @NonNull AppCompatTextView captionTextSendImageTime,
                                           @NonNull AppCompatTextView editTxtId, @NonNull ImageView icStar,
                                           @NonNull TextView txtCaptionSentChat) {
        // Only bind calls this constructor, after checking that each view is non-null, so none of
        // these fields holds null.
        this.rootView = rootView;
        this.captionImageSendStatus = captionImageSendStatus;
        this.captionTextSendImageTime = captionTextSendImageTime;
        this.editTxtId = editTxtId;
        this.icStar = icStar;
        this.txtCaptionSentChat = txtCaptionSentChat;
    }

    /**
     * Returns rootView
     *
     * @return rootView
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }


    /**
     * Inflates with no parent, so layout params declared on the root element are not applied and
     * the view is left detached.
     */
    @NonNull
    public static RowSentImageCaptionTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowSentImageCaptionTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToRoot stays false so the inflater
        // returns the row's root instead of the parent.
        View root = inflater.inflate(R.layout.row_sent_image_caption_text, parent, false);
        // parent must be non-null when attachToParent is true, since it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the RelativeLayout at the top of this layout; any other class makes the
     * cast at the return throw ClassCastException.
     */
    @NonNull
    public static RowSentImageCaptionTextBinding bind(@NonNull View rootView) {

        // id is updated before each lookup, so after a failed one it still names the view that was
        // not found.
        int id;
        // break jumps past the return to the error code below; completing every lookup returns
        // from inside the block.
        missingId:
        {
            id = R.id.caption_image_send_status;
            ImageView caption_image_send_status = ViewBindings.findChildViewById(rootView, R.id.caption_image_send_status);
            if (caption_image_send_status == null) {
                break missingId;
            }

            id = R.id.caption_text_send_image_time;
            AppCompatTextView caption_text_send_image_time = ViewBindings.findChildViewById(rootView, R.id.caption_text_send_image_time);
            if (caption_text_send_image_time == null) {
                break missingId;
            }

            id = R.id.edit_txt_id;
            AppCompatTextView edit_txt_id = ViewBindings.findChildViewById(rootView, R.id.edit_txt_id);
            if (edit_txt_id == null) {
                break missingId;
            }

            id = R.id.ic_star;
            ImageView ic_star = ViewBindings.findChildViewById(rootView, R.id.ic_star);
            if (ic_star == null) {
                break missingId;
            }

            id = R.id.txt_caption_sent_chat;
            TextView txt_caption_sent_chat = ViewBindings.findChildViewById(rootView, R.id.txt_caption_sent_chat);
            if (txt_caption_sent_chat == null) {
                break missingId;
            }

            return new RowSentImageCaptionTextBinding((RelativeLayout) rootView, caption_image_send_status,
                    caption_text_send_image_time, edit_txt_id, ic_star, txt_caption_sent_chat);
        }
        // Example: with caption_image_send_status found but caption_text_send_image_time absent,
        // id holds R.id.caption_text_send_image_time and its full resource name ends up in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
