/*
 * Wraps one inflated list row layout and holds direct references to its views so callers never
 * repeat lookups by id. Either inflate variant creates the row and then runs bind, which finds
 * each required child under the root in a fixed order. If all are found, the constructor stores
 * them. Otherwise an exception names the first id that was absent. Two of the children are
 * themselves included layouts, so their own binding classes are bound here and exposed as nested
 * bindings rather than plain views.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomTextView;

public final class ListStarredContactReceivedItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to LinearLayout, so a root of any other
   * type fails with ClassCastException once every child has been found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for an included layout, so its own children are reached through this object
   * rather than through this class.
   */
  @NonNull
  public final RowStarredMessageHeaderReceiverBinding headerStarredMessageSender;

  @NonNull
  public final ImageView imageAudioFavorite;

  @NonNull
  public final CircularImageView imageContactPicture;

  @NonNull
  public final ImageView imageRightArrow;

  @NonNull
  public final RelativeLayout rlHeaderReceiver;

  @NonNull
  public final RelativeLayout rowChatContact;

  /**
   * Holds the stub itself; once the stub is inflated it removes itself from the tree, so this
   * reference no longer points at a visible view.
   */
  @NonNull
  public final ViewStub senderView;

  @NonNull
  public final AppCompatTextView textAudioTime;

  @NonNull
  public final AppCompatTextView textChatDate;

  @NonNull
  public final CustomTextView textContactAction;

  @NonNull
  public final CustomTextView textContactName;

  @NonNull
  public final View viewContactSeparator;

  @NonNull
  public final View viewDivider;

  /**
   * Built by ListChatReplyReceivedItemBinding.bind on the found child, in the same way as
   * headerStarredMessageSender.
   */
  @NonNull
  public final ListChatReplyReceivedItemBinding viewTextSentReply;

  /**
   * Private, so bind is the only way in, and every argument has already been checked as non-null
   * there.
   */
  private ListStarredContactReceivedItemBinding(@NonNull LinearLayout rootView,
      @NonNull RowStarredMessageHeaderReceiverBinding headerStarredMessageSender,
      @NonNull ImageView imageAudioFavorite, @NonNull CircularImageView imageContactPicture,
      @NonNull ImageView imageRightArrow, @NonNull RelativeLayout rlHeaderReceiver,
      @NonNull RelativeLayout rowChatContact, @NonNull ViewStub senderView,
      @NonNull AppCompatTextView textAudioTime, @NonNull AppCompatTextView textChatDate,
      @NonNull CustomTextView textContactAction, @NonNull CustomTextView textContactName,
      @NonNull View viewContactSeparator, @NonNull View viewDivider,
      @NonNull ListChatReplyReceivedItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.headerStarredMessageSender = headerStarredMessageSender;
    this.imageAudioFavorite = imageAudioFavorite;
    this.imageContactPicture = imageContactPicture;
    this.imageRightArrow = imageRightArrow;
    this.rlHeaderReceiver = rlHeaderReceiver;
    this.rowChatContact = rowChatContact;
    this.senderView = senderView;
    this.textAudioTime = textAudioTime;
    this.textChatDate = textChatDate;
    this.textContactAction = textContactAction;
    this.textContactName = textContactName;
    this.viewContactSeparator = viewContactSeparator;
    this.viewDivider = viewDivider;
    this.viewTextSentReply = viewTextSentReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for an unattached row: no parent, so layout params from a parent are not applied.
   */
  @NonNull
  public static ListStarredContactReceivedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListStarredContactReceivedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the returned view is the row's own root rather
    // than the parent, and bind runs against the row.
    View root = inflater.inflate(R.layout.list_starred_contact_received_item, parent, false);
    // Attaching is done by hand after inflation, which gives the same tree as letting the inflater
    // attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child below rootView by id and fails on the first one not found, so a layout
   * missing two ids reports only the earlier one in this order.
   */
  @NonNull
  public static ListStarredContactReceivedItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Every failed lookup breaks out of this block. The normal path returns from inside it, so the
    // code after it runs only for a missing view.
    missingId: {
      id = R.id.header_starred_message_sender;
      View headerStarredMessageSender = ViewBindings.findChildViewById(rootView, id);
      if (headerStarredMessageSender == null) {
        break missingId;
      }
      // Binding the included header here means a missing child inside it fails in that class's
      // bind, before the lookups below are reached.
      RowStarredMessageHeaderReceiverBinding binding_headerStarredMessageSender = RowStarredMessageHeaderReceiverBinding.bind(headerStarredMessageSender);

      id = R.id.image_audio_favorite;
      ImageView imageAudioFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioFavorite == null) {
        break missingId;
      }

      id = R.id.image_contact_picture;
      CircularImageView imageContactPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageContactPicture == null) {
        break missingId;
      }

      id = R.id.image_right_arrow;
      ImageView imageRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageRightArrow == null) {
        break missingId;
      }

      id = R.id.rl_header_receiver;
      RelativeLayout rlHeaderReceiver = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderReceiver == null) {
        break missingId;
      }

      id = R.id.row_chat_contact;
      RelativeLayout rowChatContact = ViewBindings.findChildViewById(rootView, id);
      if (rowChatContact == null) {
        break missingId;
      }

      id = R.id.sender_view;
      ViewStub senderView = ViewBindings.findChildViewById(rootView, id);
      if (senderView == null) {
        break missingId;
      }

      id = R.id.text_audio_time;
      AppCompatTextView textAudioTime = ViewBindings.findChildViewById(rootView, id);
      if (textAudioTime == null) {
        break missingId;
      }

      id = R.id.text_chat_date;
      AppCompatTextView textChatDate = ViewBindings.findChildViewById(rootView, id);
      if (textChatDate == null) {
        break missingId;
      }

      id = R.id.text_contact_action;
      CustomTextView textContactAction = ViewBindings.findChildViewById(rootView, id);
      if (textContactAction == null) {
        break missingId;
      }

      id = R.id.text_contact_name;
      CustomTextView textContactName = ViewBindings.findChildViewById(rootView, id);
      if (textContactName == null) {
        break missingId;
      }

      id = R.id.view_contact_separator;
      View viewContactSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewContactSeparator == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_text_sent_reply;
      View viewTextSentReply = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSentReply == null) {
        break missingId;
      }
      ListChatReplyReceivedItemBinding binding_viewTextSentReply = ListChatReplyReceivedItemBinding.bind(viewTextSentReply);

      // Reached only when all fourteen lookups succeeded, so no argument can be null.
      return new ListStarredContactReceivedItemBinding((LinearLayout) rootView,
          binding_headerStarredMessageSender, imageAudioFavorite, imageContactPicture,
          imageRightArrow, rlHeaderReceiver, rowChatContact, senderView, textAudioTime,
          textChatDate, textContactAction, textContactName, viewContactSeparator, viewDivider,
          binding_viewTextSentReply);
    }
    // The id still holds the last value assigned, which is the lookup that failed. For example, if
    // image_right_arrow is absent, getResourceName returns its full name ending in
    // id/image_right_arrow, and that name follows the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
