/*
 * Binds the reply_view layout, a ConstraintLayout holding seven required child views: two
 * AppCompatImageViews, a ShapeableImageView, a MessageTextView, a CustomTextView, a
 * ConstraintLayout and a RelativeLayout. inflate builds the layout from its resource id and passes
 * the root to bind, and bind also accepts an already inflated root. bind looks up all seven
 * children in a fixed order and builds the holder only when every lookup succeeds. Because the
 * constructor is private and called only from bind, a holder never carries a null field.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.misarel.views.MessageTextView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ReplyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeReply;

  @NonNull
  public final ShapeableImageView msgImageVideo;

  @NonNull
  public final AppCompatImageView msgItemIcon;

  @NonNull
  public final MessageTextView textReplyChat;

  @NonNull
  public final CustomTextView textReplyUserName;

  @NonNull
  public final ConstraintLayout viewReplyContent;

  @NonNull
  public final RelativeLayout viewReplyData;

  private ReplyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeReply, @NonNull ShapeableImageView msgImageVideo,
      @NonNull AppCompatImageView msgItemIcon, @NonNull MessageTextView textReplyChat,
      @NonNull CustomTextView textReplyUserName, @NonNull ConstraintLayout viewReplyContent,
      @NonNull RelativeLayout viewReplyData) {
    this.rootView = rootView;
    this.closeReply = closeReply;
    this.msgImageVideo = msgImageVideo;
    this.msgItemIcon = msgItemIcon;
    this.textReplyChat = textReplyChat;
    this.textReplyUserName = textReplyUserName;
    this.viewReplyContent = viewReplyContent;
    this.viewReplyData = viewReplyData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params for the root;
    // the explicit addView below then attaches it, and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.reply_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    // Lookups run in the order the fields are declared. For example, if both close_reply and
    // text_reply_chat are absent, the break happens at close_reply and only that name is reported.
    missingId: {
      id = R.id.close_reply;
      AppCompatImageView closeReply = ViewBindings.findChildViewById(rootView, id);
      if (closeReply == null) {
        break missingId;
      }

      id = R.id.msg_image_video;
      ShapeableImageView msgImageVideo = ViewBindings.findChildViewById(rootView, id);
      if (msgImageVideo == null) {
        break missingId;
      }

      id = R.id.msg_item_icon;
      AppCompatImageView msgItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgItemIcon == null) {
        break missingId;
      }

      id = R.id.text_reply_chat;
      MessageTextView textReplyChat = ViewBindings.findChildViewById(rootView, id);
      if (textReplyChat == null) {
        break missingId;
      }

      id = R.id.text_reply_user_name;
      CustomTextView textReplyUserName = ViewBindings.findChildViewById(rootView, id);
      if (textReplyUserName == null) {
        break missingId;
      }

      id = R.id.view_reply_content;
      ConstraintLayout viewReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (viewReplyContent == null) {
        break missingId;
      }

      id = R.id.view_reply_data;
      RelativeLayout viewReplyData = ViewBindings.findChildViewById(rootView, id);
      if (viewReplyData == null) {
        break missingId;
      }

      // Reaching here means all seven lookups returned views; the cast of the root throws
      // ClassCastException if the inflated top view is not a ConstraintLayout.
      return new ReplyViewBinding((ConstraintLayout) rootView, closeReply, msgImageVideo,
          msgItemIcon, textReplyChat, textReplyUserName, viewReplyContent, viewReplyData);
    }
    // Resolves the id recorded by the last lookup into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
