/*
 * Binds the received-text chat row to typed fields. inflate expands row_chat_txt_receiver_item and
 * passes its root to bind. bind resolves each required child by resource ID, wraps the included
 * starred-message header in its own binding and fills the public final fields. The root
 * LinearLayout also serves as rowChatTextRcvr, so that field and getRoot return the same view.
 * Lookups run in a fixed order, and the first missing ID ends binding with an exception that names
 * it.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowChatTxtReceiverItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView editTxtId;

  /**
   * Binding of the included header layout, built from the child with ID
   * header_starred_message_sender; its inner views are reached through this object.
   */
  @NonNull
  public final RowStarredMessageHeaderReceiverBinding headerStarredMessageSender;

  @NonNull
  public final ImageView icStarReceived;

  @NonNull
  public final ImageView imageReceivedRecall;

  @NonNull
  public final ImageView joinLinkLogo;

  @NonNull
  public final LinearLayout llChatReciverView;

  @NonNull
  public final FrameLayout llChatTxtReceivedView;

  @NonNull
  public final RelativeLayout rlHeaderReceiver;

  @NonNull
  public final LinearLayout rowChatText;

  /**
   * Same object as the private root; bind assigns it by casting rootView rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout rowChatTextRcvr;

  @NonNull
  public final LinearLayout rowJoinLinkView;

  @NonNull
  public final AppCompatTextView textChatDate;

  @NonNull
  public final TextView textRevChat;

  @NonNull
  public final EmojiAppCompatTextView textRevChatTranslated;

  @NonNull
  public final AppCompatTextView textRevTextTime;

  @NonNull
  public final LinearLayout translatedLayout;

  @NonNull
  public final View viewDivider;

  /**
   * Both ViewStub fields keep the stubs themselves; once a stub is inflated it leaves the
   * hierarchy, so these references do not follow the inflated content.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  @NonNull
  public final ViewStub viewSenderName;

  @NonNull
  public final View viewTranslated;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; no argument is
   * checked here.
   */
  private RowChatTxtReceiverItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView editTxtId,
      @NonNull RowStarredMessageHeaderReceiverBinding headerStarredMessageSender,
      @NonNull ImageView icStarReceived, @NonNull ImageView imageReceivedRecall,
      @NonNull ImageView joinLinkLogo, @NonNull LinearLayout llChatReciverView,
      @NonNull FrameLayout llChatTxtReceivedView, @NonNull RelativeLayout rlHeaderReceiver,
      @NonNull LinearLayout rowChatText, @NonNull LinearLayout rowChatTextRcvr,
      @NonNull LinearLayout rowJoinLinkView, @NonNull AppCompatTextView textChatDate,
      @NonNull TextView textRevChat, @NonNull EmojiAppCompatTextView textRevChatTranslated,
      @NonNull AppCompatTextView textRevTextTime, @NonNull LinearLayout translatedLayout,
      @NonNull View viewDivider, @NonNull ViewStub viewMessageDate,
      @NonNull ViewStub viewSenderName, @NonNull View viewTranslated) {
    this.rootView = rootView;
    this.editTxtId = editTxtId;
    this.headerStarredMessageSender = headerStarredMessageSender;
    this.icStarReceived = icStarReceived;
    this.imageReceivedRecall = imageReceivedRecall;
    this.joinLinkLogo = joinLinkLogo;
    this.llChatReciverView = llChatReciverView;
    this.llChatTxtReceivedView = llChatTxtReceivedView;
    this.rlHeaderReceiver = rlHeaderReceiver;
    this.rowChatText = rowChatText;
    this.rowChatTextRcvr = rowChatTextRcvr;
    this.rowJoinLinkView = rowJoinLinkView;
    this.textChatDate = textChatDate;
    this.textRevChat = textRevChat;
    this.textRevChatTranslated = textRevChatTranslated;
    this.textRevTextTime = textRevTextTime;
    this.translatedLayout = translatedLayout;
    this.viewDivider = viewDivider;
    this.viewMessageDate = viewMessageDate;
    this.viewSenderName = viewSenderName;
    this.viewTranslated = viewTranslated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatTxtReceiverItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container LayoutParams, and the caller must attach the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatTxtReceiverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the row root, not parent, while parent
    // still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.row_chat_txt_receiver_item, parent, false);
    if (attachToParent) {
      // Attaching is done explicitly; a true flag requires a non-null parent, because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatTxtReceiverItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so a break leaves it holding the ID that failed.
    int id;
    // Every break leaves this block early and lands on the exception below; normal completion
    // returns from inside it.
    missingId: {
      id = R.id.edit_txt_id;
      AppCompatTextView editTxtId = ViewBindings.findChildViewById(rootView, id);
      if (editTxtId == null) {
        break missingId;
      }

      id = R.id.header_starred_message_sender;
      View headerStarredMessageSender = ViewBindings.findChildViewById(rootView, id);
      if (headerStarredMessageSender == null) {
        break missingId;
      }
      // The nested header is bound only once its view is known to exist; that binding's own bind
      // deals with the header's children.
      RowStarredMessageHeaderReceiverBinding binding_headerStarredMessageSender = RowStarredMessageHeaderReceiverBinding.bind(headerStarredMessageSender);

      id = R.id.ic_star_received;
      ImageView icStarReceived = ViewBindings.findChildViewById(rootView, id);
      if (icStarReceived == null) {
        break missingId;
      }

      id = R.id.image_received_recall;
      ImageView imageReceivedRecall = ViewBindings.findChildViewById(rootView, id);
      if (imageReceivedRecall == null) {
        break missingId;
      }

      id = R.id.join_link_logo;
      ImageView joinLinkLogo = ViewBindings.findChildViewById(rootView, id);
      if (joinLinkLogo == null) {
        break missingId;
      }

      id = R.id.ll_chat_reciver_view;
      LinearLayout llChatReciverView = ViewBindings.findChildViewById(rootView, id);
      if (llChatReciverView == null) {
        break missingId;
      }

      id = R.id.ll_chat_txt_received_view;
      FrameLayout llChatTxtReceivedView = ViewBindings.findChildViewById(rootView, id);
      if (llChatTxtReceivedView == null) {
        break missingId;
      }

      id = R.id.rl_header_receiver;
      RelativeLayout rlHeaderReceiver = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderReceiver == null) {
        break missingId;
      }

      id = R.id.row_chat_text;
      LinearLayout rowChatText = ViewBindings.findChildViewById(rootView, id);
      if (rowChatText == null) {
        break missingId;
      }

      // The lookup helper searches only beneath rootView, so the root's own entry is taken by
      // casting. A root that is not a LinearLayout throws ClassCastException here, before the
      // remaining lookups run.
      LinearLayout rowChatTextRcvr = (LinearLayout) rootView;

      id = R.id.row_join_link_view;
      LinearLayout rowJoinLinkView = ViewBindings.findChildViewById(rootView, id);
      if (rowJoinLinkView == null) {
        break missingId;
      }

      id = R.id.text_chat_date;
      AppCompatTextView textChatDate = ViewBindings.findChildViewById(rootView, id);
      if (textChatDate == null) {
        break missingId;
      }

      id = R.id.text_rev_chat;
      TextView textRevChat = ViewBindings.findChildViewById(rootView, id);
      if (textRevChat == null) {
        break missingId;
      }

      id = R.id.text_rev_chat_translated;
      EmojiAppCompatTextView textRevChatTranslated = ViewBindings.findChildViewById(rootView, id);
      if (textRevChatTranslated == null) {
        break missingId;
      }

      id = R.id.text_rev_text_time;
      AppCompatTextView textRevTextTime = ViewBindings.findChildViewById(rootView, id);
      if (textRevTextTime == null) {
        break missingId;
      }

      id = R.id.translated_layout;
      LinearLayout translatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (translatedLayout == null) {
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

      // Like viewMessageDate, a missing stub fails binding even though the stub is only a
      // placeholder until inflated.
      id = R.id.view_sender_name;
      ViewStub viewSenderName = ViewBindings.findChildViewById(rootView, id);
      if (viewSenderName == null) {
        break missingId;
      }

      id = R.id.view_translated;
      View viewTranslated = ViewBindings.findChildViewById(rootView, id);
      if (viewTranslated == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. rootView is cast again for the root field, giving
      // the same object as rowChatTextRcvr.
      return new RowChatTxtReceiverItemBinding((LinearLayout) rootView, editTxtId,
          binding_headerStarredMessageSender, icStarReceived, imageReceivedRecall, joinLinkLogo,
          llChatReciverView, llChatTxtReceivedView, rlHeaderReceiver, rowChatText, rowChatTextRcvr,
          rowJoinLinkView, textChatDate, textRevChat, textRevChatTranslated, textRevTextTime,
          translatedLayout, viewDivider, viewMessageDate, viewSenderName, viewTranslated);
    }
    // Converts the failing numeric ID into its package:type/entry resource name. For example, a
    // layout without view_translated yields a message ending in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
