/*
 * Binds the views of the layout list_chat_contact_sent_item to typed final fields for the
 * sent-side contact row. inflate creates the tree and hands its root to bind. bind looks up each
 * required child by ID, wraps the two included layouts in their own binding classes, and calls the
 * private constructor only after every lookup has succeeded. Compared with the received row, this
 * binding adds imageAudioStatus and sentContactHolder and has a single ViewStub, for the message
 * date.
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
 * Each field is a reference captured when bind ran. Replacing a view in the tree afterwards leaves
 * the old reference in place.
 */
public final class ListChatContactSentItemBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which is the one member ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RowStarredMessageHeaderSenderBinding and built from the view with ID
   * header_starred_message_receiver. The header's inner views are reached through this object.
   */
  @NonNull
  public final RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver;

  @NonNull
  public final ImageView imageAudioFavorite;

  @NonNull
  public final ImageView imageAudioStatus;

  @NonNull
  public final CircularImageView imageContactPicture;

  @NonNull
  public final ImageView imageRightArrow;

  @NonNull
  public final RelativeLayout rlHeaderSender;

  @NonNull
  public final RelativeLayout rowChatContact;

  @NonNull
  public final ImageView sendImgForward;

  @NonNull
  public final LinearLayout sentContactHolder;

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
   * The only stub in this row. After it is inflated it leaves the hierarchy, so this field then
   * refers to a detached ViewStub.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  /**
   * The reply area is exposed as a nested ListChatReplySentItemBinding instead of a raw view.
   */
  @NonNull
  public final ListChatReplySentItemBinding viewTextSentReply;

  /**
   * Only bind calls this, so all eighteen arguments are known to be non-null.
   */
  private ListChatContactSentItemBinding(@NonNull LinearLayout rootView,
      @NonNull RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver,
      @NonNull ImageView imageAudioFavorite, @NonNull ImageView imageAudioStatus,
      @NonNull CircularImageView imageContactPicture, @NonNull ImageView imageRightArrow,
      @NonNull RelativeLayout rlHeaderSender, @NonNull RelativeLayout rowChatContact,
      @NonNull ImageView sendImgForward, @NonNull LinearLayout sentContactHolder,
      @NonNull AppCompatTextView textAudioTime, @NonNull AppCompatTextView textChatDate,
      @NonNull CustomTextView textContactAction, @NonNull CustomTextView textContactName,
      @NonNull View viewContactSeparator, @NonNull View viewDivider, @NonNull ViewStub viewMessageDate,
      @NonNull ListChatReplySentItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.headerStarredMessageReceiver = headerStarredMessageReceiver;
    this.imageAudioFavorite = imageAudioFavorite;
    this.imageAudioStatus = imageAudioStatus;
    this.imageContactPicture = imageContactPicture;
    this.imageRightArrow = imageRightArrow;
    this.rlHeaderSender = rlHeaderSender;
    this.rowChatContact = rowChatContact;
    this.sendImgForward = sendImgForward;
    this.sentContactHolder = sentContactHolder;
    this.textAudioTime = textAudioTime;
    this.textChatDate = textChatDate;
    this.textContactAction = textContactAction;
    this.textContactName = textContactName;
    this.viewContactSeparator = viewContactSeparator;
    this.viewDivider = viewDivider;
    this.viewMessageDate = viewMessageDate;
    this.viewTextSentReply = viewTextSentReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment. The root's layout_ attributes are then ignored
   * until the caller adds the view to a container.
   */
  @NonNull
  public static ListChatContactSentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChatContactSentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still giving parent lets the inflater create matching layout params
    // without adding the view. Attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.list_chat_contact_sent_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true; a null parent throws
    // NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout, such as one recycled by a list adapter. The
   * lookups search the descendants of rootView in field order. For example, a row missing both
   * image_audio_status and sent_contact_holder is reported as missing image_audio_status.
   */
  @NonNull
  public static ListChatContactSentItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // On failure, each break leaves id set to the ID that was not found. The success path returns
    // inside the block, so the statements after it run only after a break.
    missingId: {
      View headerStarredMessageReceiver = ViewBindings.findChildViewById(rootView, R.id.header_starred_message_receiver);
      if (headerStarredMessageReceiver == null) {
        id = R.id.header_starred_message_receiver;
        break missingId;
      }
      // The header is bound immediately after it is found. A missing child inside it therefore
      // fails in RowStarredMessageHeaderSenderBinding.bind before the remaining lookups here.
      RowStarredMessageHeaderSenderBinding binding_headerStarredMessageReceiver = RowStarredMessageHeaderSenderBinding.bind(headerStarredMessageReceiver);

      ImageView imageAudioFavorite = ViewBindings.findChildViewById(rootView, R.id.image_audio_favorite);
      if (imageAudioFavorite == null) {
        id = R.id.image_audio_favorite;
        break missingId;
      }

      ImageView imageAudioStatus = ViewBindings.findChildViewById(rootView, R.id.image_audio_status);
      if (imageAudioStatus == null) {
        id = R.id.image_audio_status;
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

      RelativeLayout rlHeaderSender = ViewBindings.findChildViewById(rootView, R.id.rl_header_sender);
      if (rlHeaderSender == null) {
        id = R.id.rl_header_sender;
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

      LinearLayout sentContactHolder = ViewBindings.findChildViewById(rootView, R.id.sent_contact_holder);
      if (sentContactHolder == null) {
        id = R.id.sent_contact_holder;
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

      // This lookup only succeeds while the stub has not yet been inflated, since inflation
      // removes it from the tree.
      ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, R.id.view_message_date);
      if (viewMessageDate == null) {
        id = R.id.view_message_date;
        break missingId;
      }

      View viewTextSentReply = ViewBindings.findChildViewById(rootView, R.id.view_text_sent_reply);
      if (viewTextSentReply == null) {
        id = R.id.view_text_sent_reply;
        break missingId;
      }
      // The reply view is bound last, so its own required-view checks run only after every direct
      // lookup in this method has passed.
      ListChatReplySentItemBinding binding_viewTextSentReply = ListChatReplySentItemBinding.bind(viewTextSentReply);

      // Casting rootView requires a LinearLayout at the top of the layout; another root type
      // throws ClassCastException here.
      return new ListChatContactSentItemBinding((LinearLayout) rootView,
          binding_headerStarredMessageReceiver, imageAudioFavorite, imageAudioStatus,
          imageContactPicture, imageRightArrow, rlHeaderSender, rowChatContact, sendImgForward,
          sentContactHolder, textAudioTime, textChatDate, textContactAction, textContactName,
          viewContactSeparator, viewDivider, viewMessageDate, binding_viewTextSentReply);
    }
    // id holds the first missing ID. getResourceName renders it in package:type/entry form, such
    // as com.misarel:id/sent_contact_holder.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, and no partially filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
