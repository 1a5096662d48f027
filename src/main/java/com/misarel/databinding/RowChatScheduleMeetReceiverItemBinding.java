/*
 * Binds the receiver-side scheduled-meeting chat row, row_chat_schedule_meet_receiver_item, to
 * typed fields. Either inflate overload builds the layout and passes its root to bind. bind looks
 * up twenty-three child views by id in a fixed order and turns the starred-message header into its
 * own nested binding. It stores all of them, with the root, in a final object. bind either returns
 * a fully populated binding or, when a lookup comes back null, throws naming that id. Callers read
 * the public fields directly, and none of them is reassigned after construction.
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

/**
 * Every public field is final and non-null, set once by bind, and the object holds nothing beyond
 * these view references.
 */
public final class RowChatScheduleMeetReceiverItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView editTxtId;

  /**
   * Holds a binding built from the header subtree rather than the header view, so code reaches the
   * header through that binding class instead of a raw View.
   */
  @NonNull
  public final RowStarredMessageHeaderReceiverBinding headerStarredMessageSender;

  @NonNull
  public final ImageView icStarReceived;

  @NonNull
  public final ImageView imageReceivedRecall;

  @NonNull
  public final LinearLayout llChatReceiverView;

  @NonNull
  public final LinearLayout meetLinkTxtViewLl;

  @NonNull
  public final RelativeLayout rlHeaderReceiver;

  @NonNull
  public final RelativeLayout rowChatMeet;

  @NonNull
  public final ImageView scheduleMeetLinkLogo;

  @NonNull
  public final LinearLayout scheduleMeetLinkView;

  @NonNull
  public final AppCompatTextView scheduledDateTimeTxtView;

  @NonNull
  public final AppCompatTextView scheduledOnTxtView;

  @NonNull
  public final ImageView sendImgForward;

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
  public final FrameLayout viewChatRevMeet;

  @NonNull
  public final View viewDivider;

  /**
   * Both stubs are kept as ViewStub references; once a stub is inflated it leaves the hierarchy,
   * so these fields still point at the stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  @NonNull
  public final ViewStub viewSenderName;

  @NonNull
  public final View viewTranslated;

  /**
   * Private: instances come only from bind, which has already checked that every argument was
   * found.
   */
  private RowChatScheduleMeetReceiverItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView editTxtId,
      @NonNull RowStarredMessageHeaderReceiverBinding headerStarredMessageSender,
      @NonNull ImageView icStarReceived, @NonNull ImageView imageReceivedRecall,
      @NonNull LinearLayout llChatReceiverView, @NonNull LinearLayout meetLinkTxtViewLl,
      @NonNull RelativeLayout rlHeaderReceiver, @NonNull RelativeLayout rowChatMeet,
      @NonNull ImageView scheduleMeetLinkLogo,
      @NonNull LinearLayout scheduleMeetLinkView,
      @NonNull AppCompatTextView scheduledDateTimeTxtView,
      @NonNull AppCompatTextView scheduledOnTxtView,
      @NonNull ImageView sendImgForward,
      @NonNull AppCompatTextView textChatDate, @NonNull TextView textRevChat,
      @NonNull EmojiAppCompatTextView textRevChatTranslated,
      @NonNull AppCompatTextView textRevTextTime, @NonNull LinearLayout translatedLayout,
      @NonNull FrameLayout viewChatRevMeet, @NonNull View viewDivider,
      @NonNull ViewStub viewMessageDate, @NonNull ViewStub viewSenderName,
      @NonNull View viewTranslated) {
    this.rootView = rootView;
    this.editTxtId = editTxtId;
    this.headerStarredMessageSender = headerStarredMessageSender;
    this.icStarReceived = icStarReceived;
    this.imageReceivedRecall = imageReceivedRecall;
    this.llChatReceiverView = llChatReceiverView;
    this.meetLinkTxtViewLl = meetLinkTxtViewLl;
    this.rlHeaderReceiver = rlHeaderReceiver;
    this.rowChatMeet = rowChatMeet;
    this.scheduleMeetLinkLogo = scheduleMeetLinkLogo;
    this.scheduleMeetLinkView = scheduleMeetLinkView;
    this.scheduledDateTimeTxtView = scheduledDateTimeTxtView;
    this.scheduledOnTxtView = scheduledOnTxtView;
    this.sendImgForward = sendImgForward;
    this.textChatDate = textChatDate;
    this.textRevChat = textRevChat;
    this.textRevChatTranslated = textRevChatTranslated;
    this.textRevTextTime = textRevTextTime;
    this.translatedLayout = translatedLayout;
    this.viewChatRevMeet = viewChatRevMeet;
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
  public static RowChatScheduleMeetReceiverItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatScheduleMeetReceiverItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attach false makes inflate return the layout root itself, which bind
    // needs, while the parent still supplies layout params. The view is then attached by hand, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_chat_schedule_meet_receiver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, binding runs on the freshly inflated root, so a layout lacking a
    // required id fails here at inflate time.
    return bind(root);
  }

  @NonNull
  public static RowChatScheduleMeetReceiverItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in the order below and stop at the first null, so only that id is reported. If
      // both ic_star_received and view_divider are absent, the exception names ic_star_received
      // and view_divider is never looked up.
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
      // Only reached with a non-null header, so a missing header is reported under
      // header_starred_message_sender above; the nested binding built here is what the field
      // stores.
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

      id = R.id.ll_chat_receiver_view;
      LinearLayout llChatReceiverView = ViewBindings.findChildViewById(rootView, id);
      if (llChatReceiverView == null) {
        break missingId;
      }

      id = R.id.meet_link_txt_view_ll;
      LinearLayout meetLinkTxtViewLl = ViewBindings.findChildViewById(rootView, id);
      if (meetLinkTxtViewLl == null) {
        break missingId;
      }

      id = R.id.rl_header_receiver;
      RelativeLayout rlHeaderReceiver = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderReceiver == null) {
        break missingId;
      }

      id = R.id.row_chat_meet;
      RelativeLayout rowChatMeet = ViewBindings.findChildViewById(rootView, id);
      if (rowChatMeet == null) {
        break missingId;
      }

      id = R.id.schedule_meet_link_logo;
      ImageView scheduleMeetLinkLogo = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMeetLinkLogo == null) {
        break missingId;
      }

      id = R.id.schedule_meet_link_view;
      LinearLayout scheduleMeetLinkView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMeetLinkView == null) {
        break missingId;
      }

      id = R.id.scheduled_date_time_txt_view;
      AppCompatTextView scheduledDateTimeTxtView = ViewBindings.findChildViewById(rootView, id);
      if (scheduledDateTimeTxtView == null) {
        break missingId;
      }

      id = R.id.scheduled_on_txt_view;
      AppCompatTextView scheduledOnTxtView = ViewBindings.findChildViewById(rootView, id);
      if (scheduledOnTxtView == null) {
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

      id = R.id.text_rev_chat;
      TextView textRevChat = ViewBindings.findChildViewById(rootView, id);
      if (textRevChat == null) {
        break missingId;
      }

      id = R.id.text_rev_chat_translated;
      // The result is assigned to an EmojiAppCompatTextView variable, so the view with this id
      // must be that class or a subclass, or the assignment throws ClassCastException.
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

      id = R.id.view_chat_rev_meet;
      FrameLayout viewChatRevMeet = ViewBindings.findChildViewById(rootView, id);
      if (viewChatRevMeet == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_message_date;
      // bind expects this id and view_sender_name to still belong to uninflated stubs, because an
      // inflated ViewStub is removed from the hierarchy and is then no longer found by id.
      ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDate == null) {
        break missingId;
      }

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

      // The root is cast to LinearLayout, so bind must be given this layout's root; any other view
      // type throws ClassCastException here, after every lookup has succeeded.
      return new RowChatScheduleMeetReceiverItemBinding((LinearLayout) rootView, editTxtId,
          binding_headerStarredMessageSender, icStarReceived, imageReceivedRecall, llChatReceiverView,
          meetLinkTxtViewLl, rlHeaderReceiver, rowChatMeet, scheduleMeetLinkLogo,
          scheduleMeetLinkView, scheduledDateTimeTxtView, scheduledOnTxtView, sendImgForward,
          textChatDate, textRevChat, textRevChatTranslated, textRevTextTime, translatedLayout,
          viewChatRevMeet, viewDivider, viewMessageDate, viewSenderName, viewTranslated);
    }
    // getResourceName yields the full package:id/entry name, so a missing text_rev_chat gives a
    // message ending in id/text_rev_chat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
