/*
 * Wraps the inflated row_chat_txt_sender_item layout and holds a typed reference to each of its
 * required child views. Callers either inflate the layout through inflate or hand an existing tree
 * to bind, and both paths end in bind. bind looks up every required id in a fixed order and throws
 * as soon as one is absent, so a constructed instance never has a null field. Two of the fields
 * are nested bindings for included layouts, and each of those runs its own checks during this
 * bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

/**
 * Instances come only from bind, because the constructor is private, and every reference is fixed
 * once set.
 */
public final class RowChatTxtSenderItemBinding implements ViewBinding {
    /**
     * Outermost view of the row; bind casts it to LinearLayout, so the layout's root element must
     * be that type.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView editTxtId;
    /**
     * Holds the binding object of an included layout rather than a plain view; its children are
     * reached through this object's own fields.
     */
    @NonNull
    public final RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver;
    @NonNull
    public final ImageView icStar;
    @NonNull
    public final ImageView imageMessageStatus;
    @NonNull
    public final ImageView imageSentRecall;
    @NonNull
    public final ImageView joinLinkLogo;
    @NonNull
    public final RelativeLayout rlHeaderSender;
    @NonNull
    public final LinearLayout rowChatText;
    @NonNull
    public final LinearLayout rowJoinLinkView;
    @NonNull
    public final AppCompatTextView textChatDate;
    @NonNull
    public final AppCompatTextView textMessageSentTime;
    @NonNull
    public final TextView textSendChat;
    @NonNull
    public final FrameLayout viewChatSenderTxt;
    @NonNull
    public final View viewDivider;
    /**
     * Keeps the ViewStub itself; after the stub is inflated it is no longer in the hierarchy, so
     * the inflated content is not reachable through this field.
     */
    @NonNull
    public final ViewStub viewMessageDate;
    @NonNull
    public final ConstraintLayout viewTextSender;
    /**
     * Like headerStarredMessageReceiver, a nested binding whose own required views were checked
     * when this one was bound.
     */
    @NonNull
    public final ListChatReplySentItemBinding viewTextSentReply;

    private RowChatTxtSenderItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView editTxtId,
            @NonNull RowStarredMessageHeaderSenderBinding headerStarredMessageReceiver, @NonNull ImageView icStar,
            @NonNull ImageView imageMessageStatus, @NonNull ImageView imageSentRecall, @NonNull ImageView joinLinkLogo,
            @NonNull RelativeLayout rlHeaderSender, @NonNull LinearLayout rowChatText, @NonNull LinearLayout rowJoinLinkView,
            @NonNull AppCompatTextView textChatDate, @NonNull AppCompatTextView textMessageSentTime,
            @NonNull TextView textSendChat, @NonNull FrameLayout viewChatSenderTxt, @NonNull View viewDivider,
            @NonNull ViewStub viewMessageDate, @NonNull ConstraintLayout viewTextSender,
            @NonNull ListChatReplySentItemBinding viewTextSentReply) {
        this.rootView = rootView;
        this.editTxtId = editTxtId;
        this.headerStarredMessageReceiver = headerStarredMessageReceiver;
        this.icStar = icStar;
        this.imageMessageStatus = imageMessageStatus;
        this.imageSentRecall = imageSentRecall;
        this.joinLinkLogo = joinLinkLogo;
        this.rlHeaderSender = rlHeaderSender;
        this.rowChatText = rowChatText;
        this.rowJoinLinkView = rowJoinLinkView;
        this.textChatDate = textChatDate;
        this.textMessageSentTime = textMessageSentTime;
        this.textSendChat = textSendChat;
        this.viewChatSenderTxt = viewChatSenderTxt;
        this.viewDivider = viewDivider;
        this.viewMessageDate = viewMessageDate;
        this.viewTextSender = viewTextSender;
        this.viewTextSentReply = viewTextSentReply;
    }

@NonNull
@Override
public LinearLayout getRoot() {
        return rootView;
        }

/**
 * Inflates with no parent, so root layout params from the XML are not resolved against any
 * container.
 */
public static RowChatTxtSenderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
        }

public static RowChatTxtSenderItemBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params can be built; attaching is always
        // refused here and done below, so bind sees a tree that is not yet inside the parent.
        View root = inflater.inflate(R.layout.row_chat_txt_sender_item, parent, false);
        if (attachToParent) {
        // Reached only when attachToParent is true, and then parent must be non-null.
        parent.addView(root);
        }
        return bind(root);
        }

/**
 * Maps an already-inflated tree onto the fields; throws NullPointerException naming the first
 * required id that cannot be found under rootView.
 */
public static RowChatTxtSenderItemBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block to the throw below, and id still holds the id
        // that failed, which is how the error message names it.
        missingId:
        {
        id = R.id.edit_txt_id;
        // Searches the descendants of rootView, so the root itself is never matched; the order of
        // these lookups decides which id is reported when several are missing.
        AppCompatTextView editTxtId = ViewBindings.findChildViewById(rootView, id);
        if (editTxtId == null) {
        break missingId;
        }

        id = R.id.header_starred_message_receiver;
        View headerStarredMessageReceiver = ViewBindings.findChildViewById(rootView, id);
        if (headerStarredMessageReceiver == null) {
        break missingId;
        }
        // The nested bind applies the same checks to the included layout and can throw for one of
        // its own ids before this method reaches ic_star.
        RowStarredMessageHeaderSenderBinding binding_headerStarredMessageReceiver = RowStarredMessageHeaderSenderBinding.bind(headerStarredMessageReceiver);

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

        id = R.id.image_sent_recall;
        ImageView imageSentRecall = ViewBindings.findChildViewById(rootView, id);
        if (imageSentRecall == null) {
        break missingId;
        }

        id = R.id.join_link_logo;
        ImageView joinLinkLogo = ViewBindings.findChildViewById(rootView, id);
        if (joinLinkLogo == null) {
        break missingId;
        }

        id = R.id.rl_header_sender;
        RelativeLayout rlHeaderSender = ViewBindings.findChildViewById(rootView, id);
        if (rlHeaderSender == null) {
        break missingId;
        }

        id = R.id.row_chat_text;
        LinearLayout rowChatText = ViewBindings.findChildViewById(rootView, id);
        if (rowChatText == null) {
        break missingId;
        }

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

        id = R.id.text_message_sent_time;
        AppCompatTextView textMessageSentTime = ViewBindings.findChildViewById(rootView, id);
        if (textMessageSentTime == null) {
        break missingId;
        }

        id = R.id.text_send_chat;
        TextView textSendChat = ViewBindings.findChildViewById(rootView, id);
        if (textSendChat == null) {
        break missingId;
        }

        id = R.id.view_chat_sender_txt;
        FrameLayout viewChatSenderTxt = ViewBindings.findChildViewById(rootView, id);
        if (viewChatSenderTxt == null) {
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

        id = R.id.view_text_sender;
        ConstraintLayout viewTextSender = ViewBindings.findChildViewById(rootView, id);
        if (viewTextSender == null) {
        break missingId;
        }

        id = R.id.view_text_sent_reply;
        View viewTextSentReply = ViewBindings.findChildViewById(rootView, id);
        if (viewTextSentReply == null) {
        break missingId;
        }
        // Bound last, so a failure inside the reply layout appears only after every other id here
        // was found.
        ListChatReplySentItemBinding binding_viewTextSentReply = ListChatReplySentItemBinding.bind(viewTextSentReply);

        // Every required view was found, so each constructor argument is non-null; the cast fails
        // with ClassCastException if the root is not a LinearLayout.
        return new RowChatTxtSenderItemBinding((LinearLayout) rootView, editTxtId,
          binding_headerStarredMessageReceiver, icStar, imageMessageStatus, imageSentRecall,
          joinLinkLogo, rlHeaderSender, rowChatText, rowJoinLinkView, textChatDate,
          textMessageSentTime, textSendChat, viewChatSenderTxt, viewDivider, viewMessageDate,
          viewTextSender, binding_viewTextSentReply);
        }
        // Turns the stored id into its full resource name; for example, if ic_star alone is
        // missing, id is R.id.ic_star and the message ends with a name of the form
        // package:id/ic_star.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        }
