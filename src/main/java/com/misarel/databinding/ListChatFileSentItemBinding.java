/*
 * Gives typed access to the views of the list_chat_file_sent_item layout, so callers can reach
 * each child through a final field instead of repeated id lookups. The inflate methods build the
 * view tree from the layout resource and pass its root to bind. bind looks up each required child
 * by id, wraps two included sub-layouts in their own binding classes, and hands everything to the
 * private constructor. If any required child is absent, bind throws a NullPointerException naming
 * the missing resource id rather than returning a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class ListChatFileSentItemBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout, and is what getRoot returns; the layout's
   * root element must therefore be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout fileSentView;

  /**
   * Nested binding for an included header layout; that layout's own child views are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver;

  @NonNull
  public final ImageView imageFileFavorite;

  @NonNull
  public final ImageView imageFilePicture;

  @NonNull
  public final ImageView imageFileRetry;

  @NonNull
  public final ImageView imageFileStatus;

  @NonNull
  public final ImageView imageFileUpload;

  @NonNull
  public final ImageView imageFileUploadCancel;

  @NonNull
  public final RelativeLayout layoutFileCarbonRetry;

  @NonNull
  public final RelativeLayout layoutFileProgress;

  @NonNull
  public final RelativeLayout layoutFileSentView;

  @NonNull
  public final RelativeLayout layoutFileUpload;

  @NonNull
  public final ProgressBar progressFileUpload;

  @NonNull
  public final ProgressBar progressFileUploadBuffer;

  @NonNull
  public final RelativeLayout rlHeaderSender;

  @NonNull
  public final ImageView sendImgForward;

  @NonNull
  public final AppCompatTextView textChatDate;

  @NonNull
  public final AppCompatTextView textFileName;

  @NonNull
  public final AppCompatTextView textFileSentTime;

  @NonNull
  public final AppCompatTextView textFileSize;

  @NonNull
  public final ConstraintLayout viewChatSendFile;

  @NonNull
  public final View viewDivider;

  /**
   * Holds the ViewStub itself; once the stub is inflated it leaves the hierarchy, so this field
   * still points at the stub, not at the view that replaced it.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  /**
   * Nested binding for an included reply layout, built by that class's own bind from the included
   * root view.
   */
  @NonNull
  public final ListChatReplySentItemBinding viewTextSentReply;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * succeeded; every field is therefore non-null for the binding's whole life.
   */
  private ListChatFileSentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout fileSentView,
      @NonNull RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver,
      @NonNull ImageView imageFileFavorite, @NonNull ImageView imageFilePicture,
      @NonNull ImageView imageFileRetry, @NonNull ImageView imageFileStatus,
      @NonNull ImageView imageFileUpload, @NonNull ImageView imageFileUploadCancel,
      @NonNull RelativeLayout layoutFileCarbonRetry, @NonNull RelativeLayout layoutFileProgress,
      @NonNull RelativeLayout layoutFileSentView, @NonNull RelativeLayout layoutFileUpload,
      @NonNull ProgressBar progressFileUpload, @NonNull ProgressBar progressFileUploadBuffer,
      @NonNull RelativeLayout rlHeaderSender, @NonNull ImageView sendImgForward,
      @NonNull AppCompatTextView textChatDate, @NonNull AppCompatTextView textFileName,
      @NonNull AppCompatTextView textFileSentTime, @NonNull AppCompatTextView textFileSize,
      @NonNull ConstraintLayout viewChatSendFile, @NonNull View viewDivider,
      @NonNull ViewStub viewMessageDate, @NonNull ListChatReplySentItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.fileSentView = fileSentView;
    this.headerStarredMessageReceiver = headerStarredMessageReceiver;
    this.imageFileFavorite = imageFileFavorite;
    this.imageFilePicture = imageFilePicture;
    this.imageFileRetry = imageFileRetry;
    this.imageFileStatus = imageFileStatus;
    this.imageFileUpload = imageFileUpload;
    this.imageFileUploadCancel = imageFileUploadCancel;
    this.layoutFileCarbonRetry = layoutFileCarbonRetry;
    this.layoutFileProgress = layoutFileProgress;
    this.layoutFileSentView = layoutFileSentView;
    this.layoutFileUpload = layoutFileUpload;
    this.progressFileUpload = progressFileUpload;
    this.progressFileUploadBuffer = progressFileUploadBuffer;
    this.rlHeaderSender = rlHeaderSender;
    this.sendImgForward = sendImgForward;
    this.textChatDate = textChatDate;
    this.textFileName = textFileName;
    this.textFileSentTime = textFileSentTime;
    this.textFileSize = textFileSize;
    this.viewChatSendFile = viewChatSendFile;
    this.viewDivider = viewDivider;
    this.viewMessageDate = viewMessageDate;
    this.viewTextSentReply = viewTextSentReply;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root receives no layout params from a
   * container.
   */
  @NonNull
  public static ListChatFileSentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChatFileSentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here even when attaching: with true, LayoutInflater would return the
    // parent instead of the layout root, and bind needs the layout root. Passing parent still lets
    // the root take that parent's layout params.
    View root = inflater.inflate(R.layout.list_chat_file_sent_item, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that already holds this layout, such as an item view being reused, not
   * only on one just inflated here.
   */
  @NonNull
  public static ListChatFileSentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the shared throw below, so a
    // single error path serves all 22 lookups.
    missingId: {
      id = R.id.file_sent_view;
      // Searches the children inside rootView for this id and yields null when none matches, which
      // is what each null check relies on.
      ConstraintLayout fileSentView = ViewBindings.findChildViewById(rootView, id);
      if (fileSentView == null) {
        break missingId;
      }

      id = R.id.header_starred_message_receiver;
      View headerStarredMessageReceiver = ViewBindings.findChildViewById(rootView, id);
      if (headerStarredMessageReceiver == null) {
        break missingId;
      }
      // Binding the included layout runs that class's own lookups, which can throw their own
      // missing-view exception before the lookups below run.
      RowStarredMessageHeaderSenderBinding binding_headerStarredMessageReceiver = RowStarredMessageHeaderSenderBinding.bind(headerStarredMessageReceiver);

      id = R.id.image_file_favorite;
      ImageView imageFileFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageFileFavorite == null) {
        break missingId;
      }

      id = R.id.image_file_picture;
      ImageView imageFilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageFilePicture == null) {
        break missingId;
      }

      id = R.id.image_file_retry;
      ImageView imageFileRetry = ViewBindings.findChildViewById(rootView, id);
      if (imageFileRetry == null) {
        break missingId;
      }

      id = R.id.image_file_status;
      ImageView imageFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageFileStatus == null) {
        break missingId;
      }

      id = R.id.image_file_upload;
      ImageView imageFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (imageFileUpload == null) {
        break missingId;
      }

      id = R.id.image_file_upload_cancel;
      ImageView imageFileUploadCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageFileUploadCancel == null) {
        break missingId;
      }

      id = R.id.layout_file_carbon_retry;
      RelativeLayout layoutFileCarbonRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileCarbonRetry == null) {
        break missingId;
      }

      id = R.id.layout_file_progress;
      RelativeLayout layoutFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileProgress == null) {
        break missingId;
      }

      id = R.id.layout_file_sent_view;
      RelativeLayout layoutFileSentView = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileSentView == null) {
        break missingId;
      }

      id = R.id.layout_file_upload;
      RelativeLayout layoutFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileUpload == null) {
        break missingId;
      }

      id = R.id.progress_file_upload;
      ProgressBar progressFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressFileUpload == null) {
        break missingId;
      }

      id = R.id.progress_file_upload_buffer;
      ProgressBar progressFileUploadBuffer = ViewBindings.findChildViewById(rootView, id);
      if (progressFileUploadBuffer == null) {
        break missingId;
      }

      id = R.id.rl_header_sender;
      RelativeLayout rlHeaderSender = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderSender == null) {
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

      id = R.id.text_file_name;
      AppCompatTextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.text_file_sent_time;
      AppCompatTextView textFileSentTime = ViewBindings.findChildViewById(rootView, id);
      if (textFileSentTime == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      AppCompatTextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.view_chat_send_file;
      ConstraintLayout viewChatSendFile = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSendFile == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_message_date;
      // Looked up as a plain ViewStub; if the stub had already been inflated before bind, it would
      // no longer be found and binding would fail.
      ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDate == null) {
        break missingId;
      }

      id = R.id.view_text_sent_reply;
      View viewTextSentReply = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSentReply == null) {
        break missingId;
      }
      // Same pattern as the header include; this is the final lookup, so reaching the next line
      // means every required view was found.
      ListChatReplySentItemBinding binding_viewTextSentReply = ListChatReplySentItemBinding.bind(viewTextSentReply);

      // The cast throws ClassCastException if the root view is not a LinearLayout, even when every
      // child id was found.
      return new ListChatFileSentItemBinding((LinearLayout) rootView, fileSentView,
          binding_headerStarredMessageReceiver, imageFileFavorite, imageFilePicture, imageFileRetry,
          imageFileStatus, imageFileUpload, imageFileUploadCancel, layoutFileCarbonRetry,
          layoutFileProgress, layoutFileSentView, layoutFileUpload, progressFileUpload,
          progressFileUploadBuffer, rlHeaderSender, sendImgForward, textChatDate, textFileName,
          textFileSentTime, textFileSize, viewChatSendFile, viewDivider, viewMessageDate,
          binding_viewTextSentReply);
    }
    // id still holds the last id tried, which is the one that failed. Example: if the
    // image_file_retry lookup returns null, the break leaves id equal to R.id.image_file_retry,
    // and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
