/*
 * Binds the view_caption layout: an emoji text field, a send image, a smiley image, a no-message
 * text view and an inner LinearLayout, all under a LinearLayout root. inflate builds the layout
 * and passes it to bind. bind looks up the five children by id in order, stops at the first absent
 * one and otherwise creates the binding. Every field is final and non-null once bind returns.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public final class ViewCaptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView captionImageSend;

  /**
   * Text field from the emojicon library, found by id like the other children.
   */
  @NonNull
  public final EmojiconEditText editCaptionMsg;

  @NonNull
  public final ImageView imageChatSmiley;

  @NonNull
  public final CustomTextView textNoMsg;

  /**
   * A child LinearLayout found by id, separate from the root LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout viewChat;

  private ViewCaptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView captionImageSend,
      @NonNull EmojiconEditText editCaptionMsg, @NonNull ImageView imageChatSmiley,
      @NonNull CustomTextView textNoMsg, @NonNull LinearLayout viewChat) {
    this.rootView = rootView;
    this.captionImageSend = captionImageSend;
    this.editCaptionMsg = editCaptionMsg;
    this.imageChatSmiley = imageChatSmiley;
    this.textNoMsg = textNoMsg;
    this.viewChat = viewChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; it receives the view through addView when
    // attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.view_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCaptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Checks run in the order caption_image_send, edit_caption_msg, image_chat_smiley,
    // text_no_msg, view_chat. If the first two exist but image_chat_smiley does not, the break
    // leaves id at R.id.image_chat_smiley and the later lookups never run.
    missingId: {
      id = R.id.caption_image_send;
      ImageView captionImageSend = ViewBindings.findChildViewById(rootView, id);
      if (captionImageSend == null) {
        break missingId;
      }

      id = R.id.edit_caption_msg;
      EmojiconEditText editCaptionMsg = ViewBindings.findChildViewById(rootView, id);
      if (editCaptionMsg == null) {
        break missingId;
      }

      id = R.id.image_chat_smiley;
      ImageView imageChatSmiley = ViewBindings.findChildViewById(rootView, id);
      if (imageChatSmiley == null) {
        break missingId;
      }

      id = R.id.text_no_msg;
      CustomTextView textNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (textNoMsg == null) {
        break missingId;
      }

      id = R.id.view_chat;
      LinearLayout viewChat = ViewBindings.findChildViewById(rootView, id);
      if (viewChat == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new ViewCaptionBinding((LinearLayout) rootView, captionImageSend, editCaptionMsg,
          imageChatSmiley, textNoMsg, viewChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
