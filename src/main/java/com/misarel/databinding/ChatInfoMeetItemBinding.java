/*
 * Wraps one inflated chat row for a scheduled meeting message and exposes its required child views
 * as final fields. The inflate overloads build the tree from R.layout.chat_info_meet_item and pass
 * the root to bind. bind resolves the views by id in a fixed order, including a ViewStub for the
 * message date. It wraps the reply subtree in a nested ListChatReplySentItemBinding. The first
 * missing id stops binding with a NullPointerException naming that id. Once constructed, a binding
 * only holds these view references.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.misarel.views.MessageTextView;

public final class ChatInfoMeetItemBinding implements ViewBinding {
  /**
   * The row's top view, returned by getRoot; bind only casts it, never looks it up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView editTxtId;

  @NonNull
  public final ImageView icStar;

  @NonNull
  public final ImageView imageSentRecall;

  @NonNull
  public final ImageView imgTxtStatus;

  @NonNull
  public final ImageView scheduleMeetLinkLogo;

  @NonNull
  public final LinearLayout scheduleMeetLinkView;

  @NonNull
  public final AppCompatTextView scheduledDateTimeTxtView;

  @NonNull
  public final AppCompatTextView scheduledOnTxtView;

  @NonNull
  public final MessageTextView txtSendChat;

  @NonNull
  public final CustomTextView txtSendTxtTime;

  @NonNull
  public final FrameLayout viewChatSenderTxt;

  /**
   * Holds the stub itself; once a ViewStub inflates, it removes itself from its parent, so this
   * field then points at a detached view.
   */
  @NonNull
  public final ViewStub viewMessageDate;

  @NonNull
  public final LinearLayout viewTextSender;

  /**
   * Nested binding for the reply preview; the views inside it are resolved by
   * ListChatReplySentItemBinding.bind.
   */
  @NonNull
  public final ListChatReplySentItemBinding viewTextSentReply;

  /**
   * Private: bind is the only creator and passes only non-null views.
   */
  private ChatInfoMeetItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView editTxtId, @NonNull ImageView icStar,
      @NonNull ImageView imageSentRecall, @NonNull ImageView imgTxtStatus,
      @NonNull ImageView scheduleMeetLinkLogo, @NonNull LinearLayout scheduleMeetLinkView,
      @NonNull AppCompatTextView scheduledDateTimeTxtView,
      @NonNull AppCompatTextView scheduledOnTxtView, @NonNull MessageTextView txtSendChat,
      @NonNull CustomTextView txtSendTxtTime, @NonNull FrameLayout viewChatSenderTxt,
      @NonNull ViewStub viewMessageDate, @NonNull LinearLayout viewTextSender,
      @NonNull ListChatReplySentItemBinding viewTextSentReply) {
    this.rootView = rootView;
    this.editTxtId = editTxtId;
    this.icStar = icStar;
    this.imageSentRecall = imageSentRecall;
    this.imgTxtStatus = imgTxtStatus;
    this.scheduleMeetLinkLogo = scheduleMeetLinkLogo;
    this.scheduleMeetLinkView = scheduleMeetLinkView;
    this.scheduledDateTimeTxtView = scheduledDateTimeTxtView;
    this.scheduledOnTxtView = scheduledOnTxtView;
    this.txtSendChat = txtSendChat;
    this.txtSendTxtTime = txtSendTxtTime;
    this.viewChatSenderTxt = viewChatSenderTxt;
    this.viewMessageDate = viewMessageDate;
    this.viewTextSender = viewTextSender;
    this.viewTextSentReply = viewTextSentReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoMeetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a standalone row with no parent and so no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoMeetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case; the parent, if any, only supplies layout params,
    // and attaching happens below.
    View root = inflater.inflate(R.layout.chat_info_meet_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoMeetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the throw below; only when all fourteen child lookups succeed does
    // the method return.
    missingId: {
      // id is updated before each lookup so the thrown message names the view that was missing.
      id = R.id.edit_txt_id;
      // findChildViewById searches below the root and returns the type named on the left; a view
      // of another class with this id throws ClassCastException.
      CustomTextView editTxtId = ViewBindings.findChildViewById(rootView, id);
      if (editTxtId == null) {
        break missingId;
      }

      id = R.id.ic_star;
      ImageView icStar = ViewBindings.findChildViewById(rootView, id);
      if (icStar == null) {
        break missingId;
      }

      id = R.id.image_sent_recall;
      ImageView imageSentRecall = ViewBindings.findChildViewById(rootView, id);
      if (imageSentRecall == null) {
        break missingId;
      }

      id = R.id.img_txt_status;
      ImageView imgTxtStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgTxtStatus == null) {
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

      id = R.id.txt_send_chat;
      MessageTextView txtSendChat = ViewBindings.findChildViewById(rootView, id);
      if (txtSendChat == null) {
        break missingId;
      }

      id = R.id.txt_send_txt_time;
      CustomTextView txtSendTxtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtSendTxtTime == null) {
        break missingId;
      }

      id = R.id.view_chat_sender_txt;
      FrameLayout viewChatSenderTxt = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSenderTxt == null) {
        break missingId;
      }

      id = R.id.view_message_date;
      // The stub must still be in the tree: if it was already inflated before bind, it has left
      // its parent and this lookup can fail.
      ViewStub viewMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDate == null) {
        break missingId;
      }

      id = R.id.view_text_sender;
      LinearLayout viewTextSender = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSender == null) {
        break missingId;
      }

      id = R.id.view_text_sent_reply;
      // Typed as a plain View because it is wrapped in its own binding rather than stored
      // directly.
      View viewTextSentReply = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSentReply == null) {
        break missingId;
      }
      // Failures for views inside the reply layout surface from this nested bind, not from the id
      // checks in this method.
      ListChatReplySentItemBinding binding_viewTextSentReply = ListChatReplySentItemBinding.bind(viewTextSentReply);

      // The root is cast to LinearLayout here; a root of any other class throws
      // ClassCastException.
      return new ChatInfoMeetItemBinding((LinearLayout) rootView, editTxtId, icStar,
          imageSentRecall, imgTxtStatus, scheduleMeetLinkLogo, scheduleMeetLinkView,
          scheduledDateTimeTxtView, scheduledOnTxtView, txtSendChat, txtSendTxtTime,
          viewChatSenderTxt, viewMessageDate, viewTextSender, binding_viewTextSentReply);
    }
    // For example, if txt_send_chat is absent, this returns its qualified name in the form
    // package:id/txt_send_chat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
