/*
 * Holds typed references to the views of the chat footer layout, so callers reach them without
 * repeated id lookups. A binding comes from inflate, which inflates R.layout.view_chat_footer and
 * hands the root to bind, or from calling bind on a view inflated elsewhere. bind resolves each
 * required child id below the root and wraps the reply view in its own ReplyViewBinding. It fails
 * with a NullPointerException naming the first id it cannot find. All references are final and set
 * once in the private constructor.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.groupmention.MentionEditGroupText;
import com.misarel.views.CustomTextView;

/**
 * Instances come only from inflate or bind, because the constructor is private; every field is
 * non-null once built.
 */
public final class ViewChatFooterBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so a root of any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionAttachment;

  @NonNull
  public final View chatFooterBottomDivider;

  @NonNull
  public final View chatFooterDivider;

  @NonNull
  public final MentionEditGroupText editChatMsg;

  @NonNull
  public final RecyclerView groupTagNameRecycler;

  @NonNull
  public final LinearLayout groupUserTagLayout;

  @NonNull
  public final ImageView imageActionAttachVoice;

  @NonNull
  public final ImageView imageAudioRecord;

  @NonNull
  public final ImageView imageAudioRecordDelete;

  @NonNull
  public final AppCompatImageView imageChatSend;

  @NonNull
  public final ImageView imageChatSmiley;

  @NonNull
  public final AppCompatImageView imageViewAudio;

  @NonNull
  public final RelativeLayout layoutViewAudio;

  @NonNull
  public final TextView textAudioRecordCancel;

  @NonNull
  public final TextView textAudioRecordTimer;

  @NonNull
  public final TextView textAudioSlideToCancel;

  @NonNull
  public final CustomTextView textNoMsg;

  @NonNull
  public final View viewAudioRecordSpace;

  @NonNull
  public final LinearLayout viewChat;

  @NonNull
  public final LinearLayout viewChildFooter;

  @NonNull
  public final LinearLayout viewFooter;

  /**
   * Holds a nested binding rather than a view: the view found under R.id.view_text_reply_layout is
   * passed to ReplyViewBinding.bind and the result is stored here.
   */
  @NonNull
  public final ReplyViewBinding viewTextReplyLayout;

  /**
   * Only stores references; all lookups and null checks happen in bind before this runs.
   */
  private ViewChatFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionAttachment,
      @NonNull View chatFooterBottomDivider, @NonNull View chatFooterDivider,
      @NonNull MentionEditGroupText editChatMsg, @NonNull RecyclerView groupTagNameRecycler,
      @NonNull LinearLayout groupUserTagLayout, @NonNull ImageView imageActionAttachVoice,
      @NonNull ImageView imageAudioRecord, @NonNull ImageView imageAudioRecordDelete,
      @NonNull AppCompatImageView imageChatSend, @NonNull ImageView imageChatSmiley,
      @NonNull AppCompatImageView imageViewAudio, @NonNull RelativeLayout layoutViewAudio,
      @NonNull TextView textAudioRecordCancel, @NonNull TextView textAudioRecordTimer,
      @NonNull TextView textAudioSlideToCancel, @NonNull CustomTextView textNoMsg,
      @NonNull View viewAudioRecordSpace, @NonNull LinearLayout viewChat,
      @NonNull LinearLayout viewChildFooter, @NonNull LinearLayout viewFooter,
      @NonNull ReplyViewBinding viewTextReplyLayout) {
    this.rootView = rootView;
    this.actionAttachment = actionAttachment;
    this.chatFooterBottomDivider = chatFooterBottomDivider;
    this.chatFooterDivider = chatFooterDivider;
    this.editChatMsg = editChatMsg;
    this.groupTagNameRecycler = groupTagNameRecycler;
    this.groupUserTagLayout = groupUserTagLayout;
    this.imageActionAttachVoice = imageActionAttachVoice;
    this.imageAudioRecord = imageAudioRecord;
    this.imageAudioRecordDelete = imageAudioRecordDelete;
    this.imageChatSend = imageChatSend;
    this.imageChatSmiley = imageChatSmiley;
    this.imageViewAudio = imageViewAudio;
    this.layoutViewAudio = layoutViewAudio;
    this.textAudioRecordCancel = textAudioRecordCancel;
    this.textAudioRecordTimer = textAudioRecordTimer;
    this.textAudioSlideToCancel = textAudioSlideToCancel;
    this.textNoMsg = textNoMsg;
    this.viewAudioRecordSpace = viewAudioRecordSpace;
    this.viewChat = viewChat;
    this.viewChildFooter = viewChildFooter;
    this.viewFooter = viewFooter;
    this.viewTextReplyLayout = viewTextReplyLayout;
  }

  /**
   * Returns the same view that bind received, which is the view to add to a hierarchy when inflate
   * was called without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout params for the root, so the caller sets them
   * or the parent adding it supplies defaults.
   */
  @NonNull
  public static ViewChatFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: the parent only supplies the root's layout
    // params. Attaching here would make the inflater return the parent instead of the inflated
    // layout, so addView below attaches instead.
    View root = inflater.inflate(R.layout.view_chat_footer, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id fails here, just as a direct call to bind would.
    return bind(root);
  }

  /**
   * Lookups run in field order. For example, if both R.id.edit_chat_msg and R.id.view_footer are
   * absent, id holds R.id.edit_chat_msg when the break occurs, and that name is the one reported.
   */
  @NonNull
  public static ViewChatFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.action_attachment;
      // findChildViewById searches the descendants of rootView, not rootView itself; a view of
      // another class under this id throws ClassCastException on assignment.
      ImageView actionAttachment = ViewBindings.findChildViewById(rootView, id);
      if (actionAttachment == null) {
        break missingId;
      }

      id = R.id.chat_footer_bottom_divider;
      View chatFooterBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (chatFooterBottomDivider == null) {
        break missingId;
      }

      id = R.id.chat_footer_divider;
      View chatFooterDivider = ViewBindings.findChildViewById(rootView, id);
      if (chatFooterDivider == null) {
        break missingId;
      }

      id = R.id.edit_chat_msg;
      MentionEditGroupText editChatMsg = ViewBindings.findChildViewById(rootView, id);
      if (editChatMsg == null) {
        break missingId;
      }

      id = R.id.group_tag_name_recycler;
      RecyclerView groupTagNameRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupTagNameRecycler == null) {
        break missingId;
      }

      id = R.id.group_user_tag_layout;
      LinearLayout groupUserTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupUserTagLayout == null) {
        break missingId;
      }

      id = R.id.image_action_attach_voice;
      ImageView imageActionAttachVoice = ViewBindings.findChildViewById(rootView, id);
      if (imageActionAttachVoice == null) {
        break missingId;
      }

      id = R.id.image_audio_record;
      ImageView imageAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioRecord == null) {
        break missingId;
      }

      id = R.id.image_audio_record_delete;
      ImageView imageAudioRecordDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioRecordDelete == null) {
        break missingId;
      }

      id = R.id.image_chat_send;
      AppCompatImageView imageChatSend = ViewBindings.findChildViewById(rootView, id);
      if (imageChatSend == null) {
        break missingId;
      }

      id = R.id.image_chat_smiley;
      ImageView imageChatSmiley = ViewBindings.findChildViewById(rootView, id);
      if (imageChatSmiley == null) {
        break missingId;
      }

      id = R.id.imageViewAudio;
      AppCompatImageView imageViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudio == null) {
        break missingId;
      }

      id = R.id.layoutViewAudio;
      RelativeLayout layoutViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewAudio == null) {
        break missingId;
      }

      id = R.id.text_audio_record_cancel;
      TextView textAudioRecordCancel = ViewBindings.findChildViewById(rootView, id);
      if (textAudioRecordCancel == null) {
        break missingId;
      }

      id = R.id.text_audio_record_timer;
      TextView textAudioRecordTimer = ViewBindings.findChildViewById(rootView, id);
      if (textAudioRecordTimer == null) {
        break missingId;
      }

      id = R.id.text_audio_slide_to_cancel;
      TextView textAudioSlideToCancel = ViewBindings.findChildViewById(rootView, id);
      if (textAudioSlideToCancel == null) {
        break missingId;
      }

      id = R.id.text_no_msg;
      CustomTextView textNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (textNoMsg == null) {
        break missingId;
      }

      id = R.id.view_audio_record_space;
      View viewAudioRecordSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioRecordSpace == null) {
        break missingId;
      }

      id = R.id.view_chat;
      LinearLayout viewChat = ViewBindings.findChildViewById(rootView, id);
      if (viewChat == null) {
        break missingId;
      }

      id = R.id.view_child_footer;
      LinearLayout viewChildFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewChildFooter == null) {
        break missingId;
      }

      id = R.id.view_footer;
      LinearLayout viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      id = R.id.view_text_reply_layout;
      // Looked up as a plain View because it is handed to ReplyViewBinding.bind rather than stored
      // directly.
      View viewTextReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTextReplyLayout == null) {
        break missingId;
      }
      // Any exception from ReplyViewBinding.bind propagates from here as is, without passing
      // through the missing-id report below.
      ReplyViewBinding binding_viewTextReplyLayout = ReplyViewBinding.bind(viewTextReplyLayout);

      // Reached only when every lookup succeeded.
      return new ViewChatFooterBinding((ConstraintLayout) rootView, actionAttachment,
          chatFooterBottomDivider, chatFooterDivider, editChatMsg, groupTagNameRecycler,
          groupUserTagLayout, imageActionAttachVoice, imageAudioRecord, imageAudioRecordDelete,
          imageChatSend, imageChatSmiley, imageViewAudio, layoutViewAudio, textAudioRecordCancel,
          textAudioRecordTimer, textAudioSlideToCancel, textNoMsg, viewAudioRecordSpace, viewChat,
          viewChildFooter, viewFooter, binding_viewTextReplyLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
