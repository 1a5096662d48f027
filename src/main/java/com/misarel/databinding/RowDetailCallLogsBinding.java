/*
 * Keeps typed references to the views of the call-log detail row so callers can reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind, which
 * finds the three required children by ID and creates the instance. bind can also be called on a
 * view that is already inflated. Once built, every field is final and points into the one view
 * tree whose top node getRoot returns.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;

public final class RowDetailCallLogsBinding implements ViewBinding {
  /**
   * Top node of the bound tree. It is typed LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularImageView emailContactIcon;

  @NonNull
  public final CircularImageView imageChatPicture;

  @NonNull
  public final EmojiAppCompatTextView textChatName;

  private RowDetailCallLogsBinding(@NonNull LinearLayout rootView,
      @NonNull CircularImageView emailContactIcon, @NonNull CircularImageView imageChatPicture,
      @NonNull EmojiAppCompatTextView textChatName) {
    this.rootView = rootView;
    this.emailContactIcon = emailContactIcon;
    this.imageChatPicture = imageChatPicture;
    this.textChatName = textChatName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailCallLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailCallLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can size the root against it. Attaching is left to
    // the next step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_detail_call_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailCallLogsBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the view's ID is stored in id. A break therefore leaves id naming the
    // first view that was not found, and this order decides which one is reported when several are
    // missing.
    missingId: {
      id = R.id.email_contact_icon;
      CircularImageView emailContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailContactIcon == null) {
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

      return new RowDetailCallLogsBinding((LinearLayout) rootView, emailContactIcon,
          imageChatPicture, textChatName);
    }
    // Turns the numeric ID into its resource name so the exception message shows the layout's ID
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
