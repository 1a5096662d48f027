/*
 * Holds the views of the row_chat_video_sender_item layout so callers can reach them without their
 * own id lookups. Both inflate overloads build the tree from that layout and end in bind, so every
 * instance goes through the same lookup. bind finds each required child by id and passes them all
 * to the private constructor, which only stores them. Three children are included layouts, which
 * bind wraps in their own binding types instead of exposing the raw view. If any child is absent,
 * the lookup stops and a NullPointerException names the first missing id, so the layout and this
 * class must change together.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.RoundRectCornerImageView;
import com.misarel.views.RoundedCornerRelativeLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Implements ViewBinding so generic code can reach the row through getRoot; every field is final
 * and set once, by the constructor.
 */
public final class RowChatVideoSenderItemBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the view it is given to LinearLayout
   * before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: bind finds the included layout's root under
   * header_starred_message_receiver and passes it to RowStarredMessageHeaderSenderBinding.bind.
   */
  @NonNull
  public final RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver;

  @NonNull
  public final ShapeableImageView icBalloon;

  @NonNull
  public final ImageView icStar;

  @NonNull
  public final ImageView imageMessageStatus;

  @NonNull
  public final RoundRectCornerImageView imageSendItem;

  @NonNull
  public final ImageView imageSendPlay;

  @NonNull
  public final ImageView imageSentChatType;

  @NonNull
  public final ImageView imgUploadCancel;

  @NonNull
  public final ProgressBar progressSendImage;

  @NonNull
  public final ProgressBar progressSendImageRotate;

  @NonNull
  public final RelativeLayout rlHeaderSender;

  @NonNull
  public final RelativeLayout rowChatImage;

  @NonNull
  public final ImageView sendImgForward;

  @NonNull
  public final AppCompatTextView textChatDate;

  @NonNull
  public final AppCompatTextView textMessageSentTime;

  @NonNull
  public final AppCompatTextView textRetry;

  @NonNull
  public final AppCompatTextView textVideoSendDuration;

  @NonNull
  public final LinearLayout viewChatSendImg;

  @NonNull
  public final RelativeLayout viewChatSendImgLay;

  @NonNull
  public final View viewDivider;

  /**
   * Refers to the ViewStub placeholder itself, not to any layout it later inflates; once the stub
   * is inflated it is no longer in the hierarchy.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  @NonNull
  public final RoundedCornerRelativeLayout viewSendUploadProgress;

  @NonNull
  public final LinearLayout viewSentCarbonDownload;

  /**
   * Nested binding built from the view found under view_sent_image_caption.
   */
  @NonNull
  public final RowSentImageCaptionTextBinding viewSentImageCaption;

  /**
   * Nested binding built from the view found under view_text_sent_reply.
   */
  @NonNull
  public final ListChatReplySentItemBinding viewTextSentReply;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself does no checks.
   */
  private RowChatVideoSenderItemBinding(@NonNull LinearLayout rootView,
      @NonNull RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver,
      @NonNull ShapeableImageView icBalloon, @NonNull ImageView icStar,
      @NonNull ImageView imageMessageStatus, @NonNull RoundRectCornerImageView imageSendItem,
      @NonNull ImageView imageSendPlay, @NonNull ImageView imageSentChatType,
      @NonNull ImageView imgUploadCancel, @NonNull ProgressBar progressSendImage,
      @NonNull ProgressBar progressSendImageRotate, @NonNull RelativeLayout rlHeaderSender,
      @NonNull RelativeLayout rowChatImage, @NonNull ImageView sendImgForward,
      @NonNull AppCompatTextView textChatDate, @NonNull AppCompatTextView textMessageSentTime,
      @NonNull AppCompatTextView textRetry, @NonNull AppCompatTextView textVideoSendDuration,
      @NonNull LinearLayout viewChatSendImg, @NonNull RelativeLayout viewChatSendImgLay,
      @NonNull View viewDivider, @NonNull ViewStub viewMessageDate,
      @NonNull RoundedCornerRelativeLayout viewSendUploadProgress,
      @NonNull LinearLayout viewSentCarbonDownload,
      @NonNull RowSentImageCaptionTextBinding viewSentImageCaption,
      @NonNull ListChatReplySentItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.headerStarredMessageReceiver = headerStarredMessageReceiver;
    this.icBalloon = icBalloon;
    this.icStar = icStar;
    this.imageMessageStatus = imageMessageStatus;
    this.imageSendItem = imageSendItem;
    this.imageSendPlay = imageSendPlay;
    this.imageSentChatType = imageSentChatType;
    this.imgUploadCancel = imgUploadCancel;
    this.progressSendImage = progressSendImage;
    this.progressSendImageRotate = progressSendImageRotate;
    this.rlHeaderSender = rlHeaderSender;
    this.rowChatImage = rowChatImage;
    this.sendImgForward = sendImgForward;
    this.textChatDate = textChatDate;
    this.textMessageSentTime = textMessageSentTime;
    this.textRetry = textRetry;
    this.textVideoSendDuration = textVideoSendDuration;
    this.viewChatSendImg = viewChatSendImg;
    this.viewChatSendImgLay = viewChatSendImgLay;
    this.viewDivider = viewDivider;
    this.viewMessageDate = viewMessageDate;
    this.viewSendUploadProgress = viewSendUploadProgress;
    this.viewSentCarbonDownload = viewSentCarbonDownload;
    this.viewSentImageCaption = viewSentImageCaption;
    this.viewTextSentReply = viewTextSentReply;
  }

  /**
   * Returns the same object bind received, typed as LinearLayout rather than plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the LayoutInflater has no container from which to create
   * LayoutParams for the root's layout attributes.
   */
  @NonNull
  public static RowChatVideoSenderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatVideoSenderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so the returned view is always the layout's own
    // root and never the parent; a non-null parent still lets the inflater build LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.row_chat_video_sender_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatVideoSenderItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the failure path after the block can still read the
    // id of the last lookup.
    int id;
    // Each step sets id before its lookup and breaks out on null; a full run returns from inside
    // the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.header_starred_message_receiver;
      // findChildViewById searches below rootView and never matches rootView itself; the result is
      // cast to the declared type, so a view of another class under this id fails with
      // ClassCastException.
      View headerStarredMessageReceiver = ViewBindings.findChildViewById(rootView, id);
      if (headerStarredMessageReceiver == null) {
        break missingId;
      }
      // The included root is converted at once; if the nested bind throws, none of the later ids
      // are looked up.
      RowStarredMessageHeaderSenderBinding binding_headerStarredMessageReceiver = RowStarredMessageHeaderSenderBinding.bind(headerStarredMessageReceiver);

      id = R.id.ic_balloon;
      ShapeableImageView icBalloon = ViewBindings.findChildViewById(rootView, id);
      if (icBalloon == null) {
        break missingId;
      }

      id = R.id.ic_star;
      ImageView icStar = ViewBindings.findChildViewById(rootView, id);
      if (icStar == null) {
        break missingId;
      }

      id = R.id.image_message_status;
      ImageView imageMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageMessageStatus == null) {
        break missingId;
      }

      id = R.id.image_send_item;
      RoundRectCornerImageView imageSendItem = ViewBindings.findChildViewById(rootView, id);
      if (imageSendItem == null) {
        break missingId;
      }

      id = R.id.image_send_play;
      ImageView imageSendPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageSendPlay == null) {
        break missingId;
      }

      id = R.id.image_sent_chat_type;
      ImageView imageSentChatType = ViewBindings.findChildViewById(rootView, id);
      if (imageSentChatType == null) {
        break missingId;
      }

      id = R.id.img_upload_cancel;
      ImageView imgUploadCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgUploadCancel == null) {
        break missingId;
      }

      id = R.id.progress_send_image;
      ProgressBar progressSendImage = ViewBindings.findChildViewById(rootView, id);
      if (progressSendImage == null) {
        break missingId;
      }

      id = R.id.progress_send_image_rotate;
      ProgressBar progressSendImageRotate = ViewBindings.findChildViewById(rootView, id);
      if (progressSendImageRotate == null) {
        break missingId;
      }

      id = R.id.rl_header_sender;
      RelativeLayout rlHeaderSender = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderSender == null) {
        break missingId;
      }

      id = R.id.row_chat_image;
      RelativeLayout rowChatImage = ViewBindings.findChildViewById(rootView, id);
      if (rowChatImage == null) {
        break missingId;
      }

      id = R.id.send_img_forward;
      ImageView sendImgForward = ViewBindings.findChildViewById(rootView, id);
      if (sendImgForward == null) {
        break missingId;
      }

      id = R.id.text_chat_date;
      AppCompatTextView textChatDate = ViewBindings.findChildViewById(rootView, id);
      if (textChatDate == null) {
        break missingId;
      }

      id = R.id.text_message_sent_time;
      AppCompatTextView textMessageSentTime = ViewBindings.findChildViewById(rootView, id);
      if (textMessageSentTime == null) {
        break missingId;
      }

      id = R.id.text_retry;
      AppCompatTextView textRetry = ViewBindings.findChildViewById(rootView, id);
      if (textRetry == null) {
        break missingId;
      }

      id = R.id.text_video_send_duration;
      AppCompatTextView textVideoSendDuration = ViewBindings.findChildViewById(rootView, id);
      if (textVideoSendDuration == null) {
        break missingId;
      }

      id = R.id.view_chat_send_img;
      LinearLayout viewChatSendImg = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSendImg == null) {
        break missingId;
      }

      id = R.id.view_chat_send_img_lay;
      RelativeLayout viewChatSendImgLay = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSendImgLay == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // A ViewStub removes itself from its parent when inflated, so this lookup only succeeds if
      // bind runs before the stub is inflated.
      id = R.id.view_message_date;
      ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDate == null) {
        break missingId;
      }

      id = R.id.view_send_upload_progress;
      RoundedCornerRelativeLayout viewSendUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewSendUploadProgress == null) {
        break missingId;
      }

      id = R.id.view_sent_carbon_download;
      LinearLayout viewSentCarbonDownload = ViewBindings.findChildViewById(rootView, id);
      if (viewSentCarbonDownload == null) {
        break missingId;
      }

      id = R.id.view_sent_image_caption;
      View viewSentImageCaption = ViewBindings.findChildViewById(rootView, id);
      if (viewSentImageCaption == null) {
        break missingId;
      }
      // Same pattern as the header: the raw view is found first, then wrapped, and only the
      // wrapper is stored.
      RowSentImageCaptionTextBinding binding_viewSentImageCaption = RowSentImageCaptionTextBinding.bind(viewSentImageCaption);

      id = R.id.view_text_sent_reply;
      View viewTextSentReply = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSentReply == null) {
        break missingId;
      }
      // The last lookup; after it succeeds, every required view has been found.
      ListChatReplySentItemBinding binding_viewTextSentReply = ListChatReplySentItemBinding.bind(viewTextSentReply);

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, even though every lookup succeeded.
      return new RowChatVideoSenderItemBinding((LinearLayout) rootView,
          binding_headerStarredMessageReceiver, icBalloon, icStar, imageMessageStatus,
          imageSendItem, imageSendPlay, imageSentChatType, imgUploadCancel, progressSendImage,
          progressSendImageRotate, rlHeaderSender, rowChatImage, sendImgForward, textChatDate,
          textMessageSentTime, textRetry, textVideoSendDuration, viewChatSendImg, viewChatSendImgLay,
          viewDivider, viewMessageDate, viewSendUploadProgress, viewSentCarbonDownload,
          binding_viewSentImageCaption, binding_viewTextSentReply);
    }
    // Reached only through a break, so id holds the failing lookup: if ic_star is absent, id was
    // set to R.id.ic_star before the search, and the message names that resource rather than
    // header_starred_message_receiver before it.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name in the message is the only place the missing id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
