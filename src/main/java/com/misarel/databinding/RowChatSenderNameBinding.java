/*
 * Binds the row_chat_sender_name layout, whose root is itself the sender-name text view. For that
 * reason the root and textChatSender hold the same object, and bind does no child lookups.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class RowChatSenderNameBinding implements ViewBinding {
  @NonNull
  private final EmojiAppCompatTextView rootView;

  @NonNull
  public final EmojiAppCompatTextView textChatSender;

  private RowChatSenderNameBinding(@NonNull EmojiAppCompatTextView rootView,
      @NonNull EmojiAppCompatTextView textChatSender) {
    this.rootView = rootView;
    this.textChatSender = textChatSender;
  }

  @Override
  @NonNull
  public EmojiAppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatSenderNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatSenderNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_sender_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatSenderNameBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null view is rejected here with an exception
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not an EmojiAppCompatTextView.
    EmojiAppCompatTextView textChatSender = (EmojiAppCompatTextView) rootView;

    return new RowChatSenderNameBinding((EmojiAppCompatTextView) rootView, textChatSender);
  }
}
