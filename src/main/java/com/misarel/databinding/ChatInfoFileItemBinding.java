/*
 * Binds the chat_info_file_item layout, rooted at a LinearLayout, to typed fields for its seven
 * child views plus the root. Either inflate method creates the layout and passes the root to bind,
 * and bind may also be called directly on an existing view. bind resolves each child by id in a
 * fixed order and throws on the first one not found. As a result, all public fields are non-null
 * on any instance it returns.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

/**
 * The type Chat info file item binding.
 */
public final class ChatInfoFileItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView fileSendStatus;

    @NonNull
    public final ImageView icStar;

    @NonNull
    public final ImageView imgSendDoc;

    /**
     * Set to the root view rather than a child, so it is the same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout rowChatFile;

    @NonNull
    public final AppCompatTextView textFileSize;

    @NonNull
    public final CustomTextView txtSendFileName;

    @NonNull
    public final AppCompatTextView txtSendFileTime;

    @NonNull
    public final LinearLayout viewSendFile;

    /**
     * Private, with bind as its only caller, which passes only views it has already found.
     */
    private ChatInfoFileItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView fileSendStatus, @NonNull ImageView icStar,
            @NonNull ImageView imgSendDoc, @NonNull LinearLayout rowChatFile,
            @NonNull AppCompatTextView textFileSize, @NonNull CustomTextView txtSendFileName,
            @NonNull AppCompatTextView txtSendFileTime, @NonNull LinearLayout viewSendFile) {
        this.rootView = rootView;
        this.fileSendStatus = fileSendStatus;
        this.icStar = icStar;
        this.imgSendDoc = imgSendDoc;
        this.rowChatFile = rowChatFile;
        this.textFileSize = textFileSize;
        this.txtSendFileName = txtSendFileName;
        this.txtSendFileTime = txtSendFileTime;
        this.viewSendFile = viewSendFile;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatInfoFileItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is created without container layout params and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatInfoFileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching happens through addView
        // below. Parent must therefore be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_info_file_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatInfoFileItemBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so that after a break it names the one that failed.
        int id;
        // Leaving the block skips the return and falls through to the exception. For example, if
        // img_send_doc is missing, fileSendStatus and icStar have already resolved, id equals
        // R.id.img_send_doc, and the lookups after it never run.
        missingId: {
            id = R.id.file_send_status;
            ImageView fileSendStatus = ViewBindings.findChildViewById(rootView, id);
            if (fileSendStatus == null) {
                break missingId;
            }

            id = R.id.ic_star;
            ImageView icStar = ViewBindings.findChildViewById(rootView, id);
            if (icStar == null) {
                break missingId;
            }

            id = R.id.img_send_doc;
            ImageView imgSendDoc = ViewBindings.findChildViewById(rootView, id);
            if (imgSendDoc == null) {
                break missingId;
            }

            // A cast rather than a lookup: it throws ClassCastException if the root is not a
            // LinearLayout, before the remaining ids are checked.
            LinearLayout rowChatFile = (LinearLayout) rootView;

            id = R.id.text_file_size;
            AppCompatTextView textFileSize = ViewBindings.findChildViewById(rootView, id);
            if (textFileSize == null) {
                break missingId;
            }

            id = R.id.txt_send_file_name;
            CustomTextView txtSendFileName = ViewBindings.findChildViewById(rootView, id);
            if (txtSendFileName == null) {
                break missingId;
            }

            id = R.id.txt_send_file_time;
            AppCompatTextView txtSendFileTime = ViewBindings.findChildViewById(rootView, id);
            if (txtSendFileTime == null) {
                break missingId;
            }

            id = R.id.view_send_file;
            LinearLayout viewSendFile = ViewBindings.findChildViewById(rootView, id);
            if (viewSendFile == null) {
                break missingId;
            }

            // The root reaches the instance twice, once as the private rootView and once as
            // rowChatFile.
            return new ChatInfoFileItemBinding((LinearLayout) rootView, fileSendStatus, icStar,
                    imgSendDoc, rowChatFile, textFileSize, txtSendFileName, txtSendFileTime,
                    viewSendFile);
        }
        // Converts the numeric id into readable package:id/name text for the message, for example
        // text ending in id/img_send_doc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
