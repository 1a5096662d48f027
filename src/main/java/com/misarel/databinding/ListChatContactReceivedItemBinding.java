/*
 * Binds the views of the layout list_chat_contact_received_item to typed final fields, so callers
 * can reach them without repeated lookups. Callers cannot construct a binding directly. inflate
 * builds the view tree and passes its root to bind. bind finds each required child by ID, wraps
 * the two included layouts in their own binding classes, and only then calls the private
 * constructor. Because bind throws before construction when any required view is absent, a
 * returned binding never holds a null field.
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

/**
 * Holds one final reference per required view, captured at bind time. The fields are not refreshed
 * if views are later replaced in the tree.
 */
public final class ListChatContactReceivedItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The included header is not flattened into fields here. Its children are reached through this
   * nested binding, built by its own bind on the view with ID header_starred_message_sender.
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

  @NonNull
  public final ImageView sendImgForward;

  @NonNull
  public final AppCompatTextView textAudioTime;

  @NonNull
  public final AppCompatTextView textChatDate;

  @NonNull
  public final CustomTextView textContactAction;

  @NonNull
  public final CustomTextView textContactName;

  @NonNull
  public final LinearLayout viewContactReceivedHolder;

  @NonNull
  public final View viewContactSeparator;

  @NonNull
  public final View viewDivider;

  /**
   * Once a ViewStub is inflated it removes itself from the hierarchy, so this field keeps pointing
   * at the detached stub and not at the view it inflated.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  @NonNull
  public final ViewStub viewSenderName;

  /**
   * Like the header, the reply area is wrapped in its own binding, built from the view with ID
   * view_text_sent_reply.
   */
  @NonNull
  public final ListChatReplyReceivedItemBinding viewTextSentReply;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ListChatContactReceivedItemBinding(@NonNull LinearLayout rootView,
      @NonNull RowStarredMessageHeaderReceiverBinding headerStarredMessageSender,
      @NonNull ImageView imageAudioFavorite, @NonNull CircularImageView imageContactPicture,
      @NonNull ImageView imageRightArrow, @NonNull RelativeLayout rlHeaderReceiver,
      @NonNull RelativeLayout rowChatContact, @NonNull ImageView sendImgForward,
      @NonNull AppCompatTextView textAudioTime, @NonNull AppCompatTextView textChatDate,
      @NonNull CustomTextView textContactAction, @NonNull CustomTextView textContactName,
      @NonNull LinearLayout viewContactReceivedHolder, @NonNull View viewContactSeparator,
      @NonNull View viewDivider, @NonNull ViewStub viewMessageDate, @NonNull ViewStub viewSenderName,
      @NonNull ListChatReplyReceivedItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.headerStarredMessageSender = headerStarredMessageSender;
    this.imageAudioFavorite = imageAudioFavorite;
    this.imageContactPicture = imageContactPicture;
    this.imageRightArrow = imageRightArrow;
    this.rlHeaderReceiver = rlHeaderReceiver;
    this.rowChatContact = rowChatContact;
    this.sendImgForward = sendImgForward;
    this.textAudioTime = textAudioTime;
    this.textChatDate = textChatDate;
    this.textContactAction = textContactAction;
    this.textContactName = textContactName;
    this.viewContactReceivedHolder = viewContactReceivedHolder;
    this.viewContactSeparator = viewContactSeparator;
    this.viewDivider = viewDivider;
    this.viewMessageDate = viewMessageDate;
    this.viewSenderName = viewSenderName;
    this.viewTextSentReply = viewTextSentReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the root's layout_ attributes against, so
   * those are dropped until the view is added somewhere.
   */
  @NonNull
  public static ListChatContactReceivedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChatContactReceivedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. This way the
    // parent's layout params are still generated, but the view is added only by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.list_chat_contact_received_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, but the lookups search only under root, so attaching does not
    // change which views are found.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, such as a recycled row.
   * ViewBindings.findChildViewById searches the descendants of rootView. If both
   * header_starred_message_sender and image_audio_favorite are absent, the message names only
   * header_starred_message_sender, because lookups follow field order.
   */
  @NonNull
  public static ListChatContactReceivedItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared throw with id set. The
    // success path returns from inside the block, so the code after it runs only on failure.
    missingId: {
      View headerStarredMessageSender = ViewBindings.findChildViewById(rootView, R.id.header_starred_message_sender);
      if (headerStarredMessageSender == null) {
        id = R.id.header_starred_message_sender;
        break missingId;
      }
      // The header is bound right after it is found. A child missing inside it therefore fails in
      // RowStarredMessageHeaderReceiverBinding.bind before any later lookup here runs.
      RowStarredMessageHeaderReceiverBinding binding_headerStarredMessageSender = RowStarredMessageHeaderReceiverBinding.bind(headerStarredMessageSender);

      ImageView imageAudioFavorite = ViewBindings.findChildViewById(rootView, R.id.image_audio_favorite);
      if (imageAudioFavorite == null) {
        id = R.id.image_audio_favorite;
        break missingId;
      }

      CircularImageView imageContactPicture = ViewBindings.findChildViewById(rootView, R.id.image_contact_picture);
      if (imageContactPicture == null) {
        id = R.id.image_contact_picture;
        break missingId;
      }

      ImageView imageRightArrow = ViewBindings.findChildViewById(rootView, R.id.image_right_arrow);
      if (imageRightArrow == null) {
        id = R.id.image_right_arrow;
        break missingId;
      }

      RelativeLayout rlHeaderReceiver = ViewBindings.findChildViewById(rootView, R.id.rl_header_receiver);
      if (rlHeaderReceiver == null) {
        id = R.id.rl_header_receiver;
        break missingId;
      }

      RelativeLayout rowChatContact = ViewBindings.findChildViewById(rootView, R.id.row_chat_contact);
      if (rowChatContact == null) {
        id = R.id.row_chat_contact;
        break missingId;
      }

      ImageView sendImgForward = ViewBindings.findChildViewById(rootView, R.id.send_img_forward);
      if (sendImgForward == null) {
        id = R.id.send_img_forward;
        break missingId;
      }

      AppCompatTextView textAudioTime = ViewBindings.findChildViewById(rootView, R.id.text_audio_time);
      if (textAudioTime == null) {
        id = R.id.text_audio_time;
        break missingId;
      }

      AppCompatTextView textChatDate = ViewBindings.findChildViewById(rootView, R.id.text_chat_date);
      if (textChatDate == null) {
        id = R.id.text_chat_date;
        break missingId;
      }

      CustomTextView textContactAction = ViewBindings.findChildViewById(rootView, R.id.text_contact_action);
      if (textContactAction == null) {
        id = R.id.text_contact_action;
        break missingId;
      }

      CustomTextView textContactName = ViewBindings.findChildViewById(rootView, R.id.text_contact_name);
      if (textContactName == null) {
        id = R.id.text_contact_name;
        break missingId;
      }

      LinearLayout viewContactReceivedHolder = ViewBindings.findChildViewById(rootView, R.id.view_contact_received_holder);
      if (viewContactReceivedHolder == null) {
        id = R.id.view_contact_received_holder;
        break missingId;
      }

      View viewContactSeparator = ViewBindings.findChildViewById(rootView, R.id.view_contact_separator);
      if (viewContactSeparator == null) {
        id = R.id.view_contact_separator;
        break missingId;
      }

      View viewDivider = ViewBindings.findChildViewById(rootView, R.id.view_divider);
      if (viewDivider == null) {
        id = R.id.view_divider;
        break missingId;
      }

      // Both stubs must still be in the tree as ViewStub objects. A stub that was inflated earlier
      // has removed itself, so its ID is no longer found under this root.
      ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, R.id.view_message_date);
      if (viewMessageDate == null) {
        id = R.id.view_message_date;
        break missingId;
      }

      ViewStub viewSenderName = ViewBindings.findChildViewById(rootView, R.id.view_sender_name);
      if (viewSenderName == null) {
        id = R.id.view_sender_name;
        break missingId;
      }

      View viewTextSentReply = ViewBindings.findChildViewById(rootView, R.id.view_text_sent_reply);
      if (viewTextSentReply == null) {
        id = R.id.view_text_sent_reply;
        break missingId;
      }
      ListChatReplyReceivedItemBinding binding_viewTextSentReply = ListChatReplyReceivedItemBinding.bind(viewTextSentReply);

      // The cast requires the layout's root element to be a LinearLayout. Any other root type
      // throws ClassCastException here, even after every lookup has succeeded.
      return new ListChatContactReceivedItemBinding((LinearLayout) rootView,
          binding_headerStarredMessageSender, imageAudioFavorite, imageContactPicture,
          imageRightArrow, rlHeaderReceiver, rowChatContact, sendImgForward, textAudioTime,
          textChatDate, textContactAction, textContactName, viewContactReceivedHolder,
          viewContactSeparator, viewDivider, viewMessageDate, viewSenderName, binding_viewTextSentReply);
    }
    // Reached only through a break, with id set to the first missing ID. getResourceName turns it
    // into the package:type/entry form for the message, for example com.misarel:id/view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always ends in this unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
