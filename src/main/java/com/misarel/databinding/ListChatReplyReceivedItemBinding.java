/*
 * Holds typed references to the views of a received reply chat row, so callers can fill them
 * without repeated lookups. A caller gets an instance in one of two ways: through either inflate
 * overload, both of which end in bind, or by passing a row it has already inflated to bind. bind
 * finds each required child by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. Every field of a returned instance is therefore non-null.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.misarel.views.MessageTextView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListChatReplyReceivedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView msgImageMeet;

  @NonNull
  public final RelativeLayout msgMeetRl;

  @NonNull
  public final ShapeableImageView msgReceivedImageVideo;

  @NonNull
  public final ImageView msgReceivedItemIcon;

  @NonNull
  public final CustomTextView textReceivedReplyUserName;

  @NonNull
  public final MessageTextView textReplyReceivedChat;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind fills it with the root itself
   * instead of a looked-up child.
   */
  @NonNull
  public final ConstraintLayout viewTextReceivedReply;

  private ListChatReplyReceivedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView msgImageMeet, @NonNull RelativeLayout msgMeetRl,
      @NonNull ShapeableImageView msgReceivedImageVideo, @NonNull ImageView msgReceivedItemIcon,
      @NonNull CustomTextView textReceivedReplyUserName,
      @NonNull MessageTextView textReplyReceivedChat,
      @NonNull ConstraintLayout viewTextReceivedReply) {
    this.rootView = rootView;
    this.msgImageMeet = msgImageMeet;
    this.msgMeetRl = msgMeetRl;
    this.msgReceivedImageVideo = msgReceivedImageVideo;
    this.msgReceivedItemIcon = msgReceivedItemIcon;
    this.textReceivedReplyUserName = textReceivedReplyUserName;
    this.textReplyReceivedChat = textReplyReceivedChat;
    this.viewTextReceivedReply = viewTextReceivedReply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChatReplyReceivedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout params from a container and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChatReplyReceivedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // is always off here and is done by hand below, so passing true for attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_chat_reply_received_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChatReplyReceivedItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before the lookup, so a break out of this block leaves id
    // naming the view that was not found. Because the lookups run in this order, only the first
    // missing view is reported.
    missingId: {
      id = R.id.msg_image_meet;
      ShapeableImageView msgImageMeet = ViewBindings.findChildViewById(rootView, id);
      if (msgImageMeet == null) {
        break missingId;
      }

      id = R.id.msg_meet_rl;
      RelativeLayout msgMeetRl = ViewBindings.findChildViewById(rootView, id);
      if (msgMeetRl == null) {
        break missingId;
      }

      id = R.id.msg_received_image_video;
      ShapeableImageView msgReceivedImageVideo = ViewBindings.findChildViewById(rootView, id);
      if (msgReceivedImageVideo == null) {
        break missingId;
      }

      id = R.id.msg_received_item_icon;
      ImageView msgReceivedItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgReceivedItemIcon == null) {
        break missingId;
      }

      id = R.id.text_received_reply_user_name;
      CustomTextView textReceivedReplyUserName = ViewBindings.findChildViewById(rootView, id);
      if (textReceivedReplyUserName == null) {
        break missingId;
      }

      id = R.id.text_reply_received_chat;
      MessageTextView textReplyReceivedChat = ViewBindings.findChildViewById(rootView, id);
      if (textReplyReceivedChat == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      ConstraintLayout viewTextReceivedReply = (ConstraintLayout) rootView;

      return new ListChatReplyReceivedItemBinding((ConstraintLayout) rootView, msgImageMeet,
          msgMeetRl, msgReceivedImageVideo, msgReceivedItemIcon, textReceivedReplyUserName,
          textReplyReceivedChat, viewTextReceivedReply);
    }
    // Reached only by a break. Turns the numeric id into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
