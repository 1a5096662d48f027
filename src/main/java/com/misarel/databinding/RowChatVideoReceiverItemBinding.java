/*
 * Binds the row_chat_video_receiver_item layout, a received-video chat row, to typed fields for
 * its required child views. inflate always creates the tree unattached, optionally adds it to a
 * parent and then hands it to bind. bind resolves each id in a fixed sequence, wraps the two
 * included layouts in their own binding classes and throws the moment a lookup fails. As a result,
 * every field of a constructed instance is non-null, including the nested bindings whose own
 * required views were checked during the same call. The two ViewStub fields refer to stubs that
 * have not yet been inflated.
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
 * Built only through bind, since the constructor is private; each field is final and set exactly
 * once there.
 */
public final class RowChatVideoReceiverItemBinding implements ViewBinding {
    /**
     * Root of the row as returned by getRoot; bind requires the layout's top element to be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ProgressBar downloadProgressBuffer;
    /**
     * A binding object for the included header layout rather than a view, so its children are
     * accessed through its fields.
     */
    @NonNull
    public final RowStarredMessageHeaderReceiverBinding headerStarredMessageSender;
    @NonNull
    public final ShapeableImageView icBalloon;
    @NonNull
    public final ImageView icStarRv;
    @NonNull
    public final ImageView imageReceiveChatType;
    /**
     * Declared as the app's RoundRectCornerImageView, so the layout must use that class for this
     * id or the assignment in bind fails.
     */
    @NonNull
    public final RoundRectCornerImageView imageReceiveItem;
    @NonNull
    public final ImageView imageReceivePlay;
    @NonNull
    public final ImageView imgDownloadCancel;
    @NonNull
    public final ProgressBar progressImageReceive;
    @NonNull
    public final ImageView receivedImgForward;
    @NonNull
    public final RelativeLayout rlHeaderReceiver;
    @NonNull
    public final RelativeLayout rowChatImage;
    @NonNull
    public final AppCompatTextView textChatDate;
    @NonNull
    public final AppCompatTextView textReceiveTime;
    @NonNull
    public final AppCompatTextView textReceiverRetry;
    @NonNull
    public final AppCompatTextView textVideoReceiveDuration;
    @NonNull
    public final LinearLayout viewChatRevImg;
    @NonNull
    public final View viewDivider;
    /**
     * Points at the stub before inflation; inflating it removes the stub from its parent, so the
     * content it produces has to be looked up separately.
     */
    @NonNull
    public final ViewStub viewMessageDate;
    @NonNull
    public final LinearLayout viewReceiveDownload;
    /**
     * Uses the app's RoundedCornerRelativeLayout type, which must match the element declared for
     * this id in the layout.
     */
    @NonNull
    public final RoundedCornerRelativeLayout viewReceiveDownloadProgress;
    @NonNull
    public final RelativeLayout viewReceiveImage;
    /**
     * Nested binding for the caption include; it was fully checked when this binding was created.
     */
    @NonNull
    public final RowRevImageCaptionTextBinding viewRevImageCaption;
    /**
     * Another unexpanded ViewStub, held in the same way as viewMessageDate.
     */
    @NonNull
    public final ViewStub viewSenderName;

    /**
     * Receives views that bind has already verified; callers outside this class cannot call it, so
     * the non-null guarantee rests on bind.
     */
    private RowChatVideoReceiverItemBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar downloadProgressBuffer,
            @NonNull RowStarredMessageHeaderReceiverBinding headerStarredMessageSender, @NonNull ShapeableImageView icBalloon,
            @NonNull ImageView icStarRv, @NonNull ImageView imageReceiveChatType,
            @NonNull RoundRectCornerImageView imageReceiveItem, @NonNull ImageView imageReceivePlay,
            @NonNull ImageView imgDownloadCancel, @NonNull ProgressBar progressImageReceive,
            @NonNull ImageView receivedImgForward, @NonNull RelativeLayout rlHeaderReceiver,
            @NonNull RelativeLayout rowChatImage, @NonNull AppCompatTextView textChatDate,
            @NonNull AppCompatTextView textReceiveTime, @NonNull AppCompatTextView textReceiverRetry,
            @NonNull AppCompatTextView textVideoReceiveDuration, @NonNull LinearLayout viewChatRevImg,
            @NonNull View viewDivider, @NonNull ViewStub viewMessageDate, @NonNull LinearLayout viewReceiveDownload,
            @NonNull RoundedCornerRelativeLayout viewReceiveDownloadProgress, @NonNull RelativeLayout viewReceiveImage,
            @NonNull RowRevImageCaptionTextBinding viewRevImageCaption, @NonNull ViewStub viewSenderName) {
        this.rootView = rootView;
        this.downloadProgressBuffer = downloadProgressBuffer;
        this.headerStarredMessageSender = headerStarredMessageSender;
        this.icBalloon = icBalloon;
        this.icStarRv = icStarRv;
        this.imageReceiveChatType = imageReceiveChatType;
        this.imageReceiveItem = imageReceiveItem;
        this.imageReceivePlay = imageReceivePlay;
        this.imgDownloadCancel = imgDownloadCancel;
        this.progressImageReceive = progressImageReceive;
        this.receivedImgForward = receivedImgForward;
        this.rlHeaderReceiver = rlHeaderReceiver;
        this.rowChatImage = rowChatImage;
        this.textChatDate = textChatDate;
        this.textReceiveTime = textReceiveTime;
        this.textReceiverRetry = textReceiverRetry;
        this.textVideoReceiveDuration = textVideoReceiveDuration;
        this.viewChatRevImg = viewChatRevImg;
        this.viewDivider = viewDivider;
        this.viewMessageDate = viewMessageDate;
        this.viewReceiveDownload = viewReceiveDownload;
        this.viewReceiveDownloadProgress = viewReceiveDownloadProgress;
        this.viewReceiveImage = viewReceiveImage;
        this.viewRevImageCaption = viewRevImageCaption;
        this.viewSenderName = viewSenderName;
    }

@NonNull
@Override
public LinearLayout getRoot() {
        return rootView;
        }

/**
 * Convenience form with no parent and no attaching, for callers that add the root themselves.
 */
public static RowChatVideoReceiverItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
        }

public static RowChatVideoReceiverItemBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so that bind runs on the detached tree; the parent, when
        // given, only supplies the layout params the root is created with.
        View root = inflater.inflate(R.layout.row_chat_video_receiver_item, parent, false);
        if (attachToParent) {
        // Only runs when attachToParent is true, which requires a non-null parent; a null parent
        // with true would fail on this call.
        parent.addView(root);
        }
        return bind(root);
        }

/**
 * Checks every required id under rootView in the listed order and stops at the first absence by
 * throwing NullPointerException, so a partially bound object is never returned.
 */
public static RowChatVideoReceiverItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the view that was missing and
        // the code after this block can report it.
        missingId:
        {
        id = R.id.download_progress_buffer;
        // The lookup walks rootView's descendants only, and the typed local works because
        // findChildViewById returns a generic result that takes the declared type.
        ProgressBar downloadProgressBuffer = ViewBindings.findChildViewById(rootView, id);
        if (downloadProgressBuffer == null) {
        break missingId;
        }

        id = R.id.header_starred_message_sender;
        View headerStarredMessageSender = ViewBindings.findChildViewById(rootView, id);
        if (headerStarredMessageSender == null) {
        break missingId;
        }
        // Runs the included layout's own bind, which can throw for a missing id inside the header
        // before ic_balloon is checked here.
        RowStarredMessageHeaderReceiverBinding binding_headerStarredMessageSender = RowStarredMessageHeaderReceiverBinding.bind(headerStarredMessageSender);

        id = R.id.ic_balloon;
        ShapeableImageView icBalloon = ViewBindings.findChildViewById(rootView, id);
        if (icBalloon == null) {
        break missingId;
        }

        id = R.id.ic_star_rv;
        ImageView icStarRv = ViewBindings.findChildViewById(rootView, id);
        if (icStarRv == null) {
        break missingId;
        }

        id = R.id.image_receive_chat_type;
        ImageView imageReceiveChatType = ViewBindings.findChildViewById(rootView, id);
        if (imageReceiveChatType == null) {
        break missingId;
        }

        id = R.id.image_receive_item;
        RoundRectCornerImageView imageReceiveItem = ViewBindings.findChildViewById(rootView, id);
        if (imageReceiveItem == null) {
        break missingId;
        }

        id = R.id.image_receive_play;
        ImageView imageReceivePlay = ViewBindings.findChildViewById(rootView, id);
        if (imageReceivePlay == null) {
        break missingId;
        }

        id = R.id.img_download_cancel;
        ImageView imgDownloadCancel = ViewBindings.findChildViewById(rootView, id);
        if (imgDownloadCancel == null) {
        break missingId;
        }

        id = R.id.progress_image_receive;
        ProgressBar progressImageReceive = ViewBindings.findChildViewById(rootView, id);
        if (progressImageReceive == null) {
        break missingId;
        }

        id = R.id.received_img_forward;
        ImageView receivedImgForward = ViewBindings.findChildViewById(rootView, id);
        if (receivedImgForward == null) {
        break missingId;
        }

        id = R.id.rl_header_receiver;
        RelativeLayout rlHeaderReceiver = ViewBindings.findChildViewById(rootView, id);
        if (rlHeaderReceiver == null) {
        break missingId;
        }

        id = R.id.row_chat_image;
        RelativeLayout rowChatImage = ViewBindings.findChildViewById(rootView, id);
        if (rowChatImage == null) {
        break missingId;
        }

        // Later ids are only checked once all earlier ones succeeded; for example, if
        // text_chat_date and view_divider are both absent, only text_chat_date is reported.
        id = R.id.text_chat_date;
        AppCompatTextView textChatDate = ViewBindings.findChildViewById(rootView, id);
        if (textChatDate == null) {
        break missingId;
        }

        id = R.id.text_receive_time;
        AppCompatTextView textReceiveTime = ViewBindings.findChildViewById(rootView, id);
        if (textReceiveTime == null) {
        break missingId;
        }

        id = R.id.text_receiver_retry;
        AppCompatTextView textReceiverRetry = ViewBindings.findChildViewById(rootView, id);
        if (textReceiverRetry == null) {
        break missingId;
        }

        id = R.id.text_video_receive_duration;
        AppCompatTextView textVideoReceiveDuration = ViewBindings.findChildViewById(rootView, id);
        if (textVideoReceiveDuration == null) {
        break missingId;
        }

        id = R.id.view_chat_rev_img;
        LinearLayout viewChatRevImg = ViewBindings.findChildViewById(rootView, id);
        if (viewChatRevImg == null) {
        break missingId;
        }

        id = R.id.view_divider;
        View viewDivider = ViewBindings.findChildViewById(rootView, id);
        if (viewDivider == null) {
        break missingId;
        }

        id = R.id.view_message_date;
        ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, id);
        if (viewMessageDate == null) {
        break missingId;
        }

        id = R.id.view_receive_download;
        LinearLayout viewReceiveDownload = ViewBindings.findChildViewById(rootView, id);
        if (viewReceiveDownload == null) {
        break missingId;
        }

        id = R.id.view_receive_download_progress;
        RoundedCornerRelativeLayout viewReceiveDownloadProgress = ViewBindings.findChildViewById(rootView, id);
        if (viewReceiveDownloadProgress == null) {
        break missingId;
        }

        id = R.id.view_receive_image;
        RelativeLayout viewReceiveImage = ViewBindings.findChildViewById(rootView, id);
        if (viewReceiveImage == null) {
        break missingId;
        }

        id = R.id.view_rev_image_caption;
        View viewRevImageCaption = ViewBindings.findChildViewById(rootView, id);
        if (viewRevImageCaption == null) {
        break missingId;
        }
        // The caption layout is bound as soon as its root is found, so a failure inside it is
        // raised before view_sender_name is looked up.
        RowRevImageCaptionTextBinding binding_viewRevImageCaption = RowRevImageCaptionTextBinding.bind(viewRevImageCaption);

        id = R.id.view_sender_name;
        // The last lookup; reaching the constructor below means all twenty-four children,
        // including both included roots, were found.
        ViewStub viewSenderName = ViewBindings.findChildViewById(rootView, id);
        if (viewSenderName == null) {
        break missingId;
        }

        // Casts the root to LinearLayout, which throws ClassCastException if the layout's top
        // element is another type, even after every child was found.
        return new RowChatVideoReceiverItemBinding((LinearLayout) rootView,
          downloadProgressBuffer, binding_headerStarredMessageSender, icBalloon, icStarRv,
          imageReceiveChatType, imageReceiveItem, imageReceivePlay, imgDownloadCancel,
          progressImageReceive, receivedImgForward, rlHeaderReceiver, rowChatImage, textChatDate,
          textReceiveTime, textReceiverRetry, textVideoReceiveDuration, viewChatRevImg, viewDivider,
          viewMessageDate, viewReceiveDownload, viewReceiveDownloadProgress, viewReceiveImage,
          binding_viewRevImageCaption, viewSenderName);
        }
        // Converts the failed id into its full resource name, of the form package:id/entry, to put
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a mismatch between this class and the layout; callers get no partial binding and
        // must catch this exception themselves if they want to recover.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
