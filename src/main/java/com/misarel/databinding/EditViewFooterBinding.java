/*
 * Binds the message-editing footer layout rooted at a ConstraintLayout: dividers, a text input of
 * the app's own type, a RecyclerView with the layout that holds it, the send, smiley and audio
 * icons, and the containers around them. inflate creates the tree and passes it to bind, which
 * resolves eleven child ids one after another and builds the binding only when every lookup
 * succeeds. The first missing id stops the run and produces a NullPointerException naming that id,
 * so a binding object never holds a null field.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.groupmention.MentionEditGroupText;

public final class EditViewFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods here unless they cast.
   */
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

  /**
   * Typed as AppCompatImageView while imageChatSmiley is a plain ImageView; each field's type
   * follows the view class declared in the layout.
   */
  @NonNull
  public final AppCompatImageView imageChatSend;

  @NonNull
  public final ImageView imageChatSmiley;

  @NonNull
  public final AppCompatImageView imageViewAudio;

  @NonNull
  public final RelativeLayout layoutViewAudio;

  @NonNull
  public final LinearLayout viewChildFooter;

  @NonNull
  public final LinearLayout viewEditMessage;

  private EditViewFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View chatFooterBottomDivider, @NonNull View chatFooterDivider,
      @NonNull MentionEditGroupText editChatMsg, @NonNull RecyclerView groupTagNameRecycler,
      @NonNull LinearLayout groupUserTagLayout, @NonNull AppCompatImageView imageChatSend,
      @NonNull ImageView imageChatSmiley, @NonNull AppCompatImageView imageViewAudio,
      @NonNull RelativeLayout layoutViewAudio, @NonNull LinearLayout viewChildFooter,
      @NonNull LinearLayout viewEditMessage) {
    this.rootView = rootView;
    this.chatFooterBottomDivider = chatFooterBottomDivider;
    this.chatFooterDivider = chatFooterDivider;
    this.editChatMsg = editChatMsg;
    this.groupTagNameRecycler = groupTagNameRecycler;
    this.groupUserTagLayout = groupUserTagLayout;
    this.imageChatSend = imageChatSend;
    this.imageChatSmiley = imageChatSmiley;
    this.imageViewAudio = imageViewAudio;
    this.layoutViewAudio = layoutViewAudio;
    this.viewChildFooter = viewChildFooter;
    this.viewEditMessage = viewEditMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached footer; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // then casts.
    View root = inflater.inflate(R.layout.edit_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditViewFooterBinding bind(@NonNull View rootView) {
    // Records which id is being looked up, so the error path knows which one failed.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the message names the
      // earliest one, here chat_footer_bottom_divider.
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

      // This id and the next are written in camelCase in the layout, while their field names
      // follow the same camelCase.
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

      id = R.id.view_child_footer;
      LinearLayout viewChildFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewChildFooter == null) {
        break missingId;
      }

      id = R.id.view_edit_message;
      LinearLayout viewEditMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewEditMessage == null) {
        break missingId;
      }

      // All eleven children have been found by now; the root must still be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new EditViewFooterBinding((ConstraintLayout) rootView, chatFooterBottomDivider,
          chatFooterDivider, editChatMsg, groupTagNameRecycler, groupUserTagLayout, imageChatSend,
          imageChatSmiley, imageViewAudio, layoutViewAudio, viewChildFooter, viewEditMessage);
    }
    // Runs only after a break; getResourceName throws Resources.NotFoundException if id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
