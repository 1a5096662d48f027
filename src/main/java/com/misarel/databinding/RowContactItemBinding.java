/*
 * Holds the views of the row_contact_item layout: inflate creates the tree and hands its root to
 * bind, which looks up seven children by id, checks each for null and builds the holder. If a
 * child is absent, bind throws a NullPointerException naming the first missing id. contactItem is
 * not searched for but taken from the root itself, so contactItem and getRoot return the same
 * LinearLayout.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;

public final class RowContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkSelection;

  /**
   * Same object as rootView, offered as a public field beside the other views.
   */
  @NonNull
  public final LinearLayout contactItem;

  @NonNull
  public final LinearLayout contactView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final CircularImageView imageChatPicture;

  @NonNull
  public final EmojiAppCompatTextView textChatName;

  @NonNull
  public final EmojiAppCompatTextView textUserStatus;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so only bind creates instances, after every argument has passed its null check.
   */
  private RowContactItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkSelection,
      @NonNull LinearLayout contactItem, @NonNull LinearLayout contactView,
      @NonNull LinearLayout contentView, @NonNull CircularImageView imageChatPicture,
      @NonNull EmojiAppCompatTextView textChatName, @NonNull EmojiAppCompatTextView textUserStatus,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.checkSelection = checkSelection;
    this.contactItem = contactItem;
    this.contactView = contactView;
    this.contentView = contentView;
    this.imageChatPicture = imageChatPicture;
    this.textChatName = textChatName;
    this.textUserStatus = textUserStatus;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so bind gets the layout's root and not the parent; parent still
    // supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.row_contact_item, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past this block, and id then holds the lookup that failed.
    missingId: {
      id = R.id.check_selection;
      CheckBox checkSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkSelection == null) {
        break missingId;
      }

      // The root view itself is the contact item
      LinearLayout contactItem = (LinearLayout) rootView;

      // The root is taken directly because findChildViewById never matches the root itself; until
      // this line, id still holds check_selection.
      id = R.id.contact_view;
      LinearLayout contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.image_chat_picture;
      CircularImageView imageChatPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageChatPicture == null) {
        break missingId;
      }

      id = R.id.text_chat_name;
      EmojiAppCompatTextView textChatName = ViewBindings.findChildViewById(rootView, id);
      if (textChatName == null) {
        break missingId;
      }

      id = R.id.text_user_status;
      EmojiAppCompatTextView textUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (textUserStatus == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The first and third arguments are the same view, each cast to LinearLayout, so a root of
      // any other type throws ClassCastException.
      return new RowContactItemBinding((LinearLayout) rootView, checkSelection, contactItem,
          contactView, contentView, imageChatPicture, textChatName, textUserStatus, viewDivider);
    }
    // Only reached by a break; for example, if text_chat_name is absent, id was set to
    // R.id.text_chat_name just before that lookup, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
