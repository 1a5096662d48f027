/*
 * Keeps typed references to every view in the received-file row of the starred list, found once
 * when the row is bound. inflate builds the layout and passes its root to bind. bind resolves
 * twenty children in a set order, handing the two included sub-layouts to their own binding
 * classes, then calls the private constructor with all of them. The first child it cannot find
 * stops the process with an exception naming that child's resource id. Nothing here changes the
 * views; it only collects them for the adapter or screen that fills the row with file data.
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

public final class ListStarredFileReceivedItemBinding implements ViewBinding {
  /**
   * The layout root, cast from the view passed to bind and handed back unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id like every other child, so it may sit at any depth below the root, not only as a
   * direct child.
   */
  @NonNull
  public final ConstraintLayout fileReceiveView;

  /**
   * Wrapped in its own binding object because the header is an included layout with its own set of
   * ids.
   */
  @NonNull
  public final RowStarredMessageHeaderReceiverBinding headerStarredMessageSender;

  @NonNull
  public final ImageView imageFileDownload;

  @NonNull
  public final ImageView imageFileDownloadCancel;

  @NonNull
  public final ImageView imageFileFavorite;

  @NonNull
  public final ImageView imageFilePicture;

  @NonNull
  public final RelativeLayout layoutFileCancel;

  @NonNull
  public final RelativeLayout layoutFileDownload;

  @NonNull
  public final RelativeLayout layoutFileReceivedView;

  /**
   * Both progress bars are required children, so a layout lacking either one fails in bind, not
   * later when a caller reaches for them.
   */
  @NonNull
  public final ProgressBar progressFileDownload;

  @NonNull
  public final ProgressBar progressFileDownloadBuffer;

  @NonNull
  public final RelativeLayout rlHeaderReceiver;

  /**
   * Stores the stub object; after it is inflated the stub is gone from the hierarchy, and any view
   * it produced has to be found some other way.
   */
  @NonNull
  public final ViewStub senderView;

  @NonNull
  public final AppCompatTextView textChatDate;

  @NonNull
  public final AppCompatTextView textFileName;

  @NonNull
  public final AppCompatTextView textFileReceivedTime;

  @NonNull
  public final AppCompatTextView textFileSize;

  @NonNull
  public final View viewDivider;

  /**
   * Comes from ListChatReplyReceivedItemBinding.bind on the child with id view_text_sent_reply, so
   * its own required children are checked during this class's bind.
   */
  @NonNull
  public final ListChatReplyReceivedItemBinding viewTextSentReply;

  /**
   * Stores each argument as given; it does no checks itself and relies on bind having confirmed
   * every view exists.
   */
  private ListStarredFileReceivedItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout fileReceiveView,
      @NonNull RowStarredMessageHeaderReceiverBinding headerStarredMessageSender,
      @NonNull ImageView imageFileDownload, @NonNull ImageView imageFileDownloadCancel,
      @NonNull ImageView imageFileFavorite, @NonNull ImageView imageFilePicture,
      @NonNull RelativeLayout layoutFileCancel, @NonNull RelativeLayout layoutFileDownload,
      @NonNull RelativeLayout layoutFileReceivedView, @NonNull ProgressBar progressFileDownload,
      @NonNull ProgressBar progressFileDownloadBuffer, @NonNull RelativeLayout rlHeaderReceiver,
      @NonNull ViewStub senderView, @NonNull AppCompatTextView textChatDate,
      @NonNull AppCompatTextView textFileName, @NonNull AppCompatTextView textFileReceivedTime,
      @NonNull AppCompatTextView textFileSize, @NonNull View viewDivider,
      @NonNull ListChatReplyReceivedItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.fileReceiveView = fileReceiveView;
    this.headerStarredMessageSender = headerStarredMessageSender;
    this.imageFileDownload = imageFileDownload;
    this.imageFileDownloadCancel = imageFileDownloadCancel;
    this.imageFileFavorite = imageFileFavorite;
    this.imageFilePicture = imageFilePicture;
    this.layoutFileCancel = layoutFileCancel;
    this.layoutFileDownload = layoutFileDownload;
    this.layoutFileReceivedView = layoutFileReceivedView;
    this.progressFileDownload = progressFileDownload;
    this.progressFileDownloadBuffer = progressFileDownloadBuffer;
    this.rlHeaderReceiver = rlHeaderReceiver;
    this.senderView = senderView;
    this.textChatDate = textChatDate;
    this.textFileName = textFileName;
    this.textFileReceivedTime = textFileReceivedTime;
    this.textFileSize = textFileSize;
    this.viewDivider = viewDivider;
    this.viewTextSentReply = viewTextSentReply;
  }

  /**
   * Gives the same LinearLayout on every call, the one this binding was created from.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, for rows that a caller places or hands to a
   * list container itself.
   */
  @NonNull
  public static ListStarredFileReceivedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListStarredFileReceivedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater, so the call always returns the row's root, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.list_starred_file_received_item, parent, false);
    // When attaching is asked for, the row is added to the parent only after it has been fully
    // inflated, and is still bound afterwards.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all required children below rootView, or throws NullPointerException with the name of
   * the first missing id. The order of the lookups below decides which name is reported when
   * several are absent.
   */
  @NonNull
  public static ListStarredFileReceivedItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The label gives a single exit for every failed lookup, so the error-reporting code after the
    // block is written once instead of once per view.
    missingId: {
      // Each id is assigned before its lookup so that, on a break, the variable names exactly the
      // view that was not found.
      id = R.id.file_receive_view;
      ConstraintLayout fileReceiveView = ViewBindings.findChildViewById(rootView, id);
      if (fileReceiveView == null) {
        break missingId;
      }

      id = R.id.header_starred_message_sender;
      View headerStarredMessageSender = ViewBindings.findChildViewById(rootView, id);
      if (headerStarredMessageSender == null) {
        break missingId;
      }
      // If the header child exists but lacks one of its own views, that nested bind throws first,
      // with that inner id in its message.
      RowStarredMessageHeaderReceiverBinding binding_headerStarredMessageSender = RowStarredMessageHeaderReceiverBinding.bind(headerStarredMessageSender);

      id = R.id.image_file_download;
      ImageView imageFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageFileDownload == null) {
        break missingId;
      }

      id = R.id.image_file_download_cancel;
      ImageView imageFileDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageFileDownloadCancel == null) {
        break missingId;
      }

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

      id = R.id.layout_file_cancel;
      RelativeLayout layoutFileCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileCancel == null) {
        break missingId;
      }

      id = R.id.layout_file_download;
      RelativeLayout layoutFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileDownload == null) {
        break missingId;
      }

      id = R.id.layout_file_received_view;
      RelativeLayout layoutFileReceivedView = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileReceivedView == null) {
        break missingId;
      }

      id = R.id.progress_file_download;
      ProgressBar progressFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressFileDownload == null) {
        break missingId;
      }

      id = R.id.progress_file_download_buffer;
      ProgressBar progressFileDownloadBuffer = ViewBindings.findChildViewById(rootView, id);
      if (progressFileDownloadBuffer == null) {
        break missingId;
      }

      id = R.id.rl_header_receiver;
      RelativeLayout rlHeaderReceiver = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderReceiver == null) {
        break missingId;
      }

      id = R.id.sender_view;
      ViewStub senderView = ViewBindings.findChildViewById(rootView, id);
      if (senderView == null) {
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

      id = R.id.text_file_received_time;
      AppCompatTextView textFileReceivedTime = ViewBindings.findChildViewById(rootView, id);
      if (textFileReceivedTime == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      AppCompatTextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Last lookup in the chain; a failure here means all nineteen earlier views were found.
      id = R.id.view_text_sent_reply;
      View viewTextSentReply = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSentReply == null) {
        break missingId;
      }
      // Binding the reply layout last means its inner checks run only after every direct child of
      // this row is confirmed.
      ListChatReplyReceivedItemBinding binding_viewTextSentReply = ListChatReplyReceivedItemBinding.bind(viewTextSentReply);

      // The cast to LinearLayout happens only here, after all lookups pass, so a wrong root type
      // shows up as ClassCastException rather than as a missing view.
      return new ListStarredFileReceivedItemBinding((LinearLayout) rootView, fileReceiveView,
          binding_headerStarredMessageSender, imageFileDownload, imageFileDownloadCancel,
          imageFileFavorite, imageFilePicture, layoutFileCancel, layoutFileDownload,
          layoutFileReceivedView, progressFileDownload, progressFileDownloadBuffer,
          rlHeaderReceiver, senderView, textChatDate, textFileName, textFileReceivedTime,
          textFileSize, viewDivider, binding_viewTextSentReply);
    }
    // Runs only after a break, with id holding the failed lookup. For example, if text_file_size
    // is absent, the message is the fixed text followed by the full resource name ending in
    // id/text_file_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
