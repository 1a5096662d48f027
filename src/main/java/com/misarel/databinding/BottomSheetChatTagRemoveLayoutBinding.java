/*
 * Binds bottom_sheet_chat_tag_remove_layout, whose LinearLayout root must contain a CustomTextView
 * with id remove_chat_tag. inflate builds the tree, and bind returns a binding holding both views
 * or throws when that child is absent.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class BottomSheetChatTagRemoveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView removeChatTag;

  private BottomSheetChatTagRemoveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView removeChatTag) {
    this.rootView = rootView;
    this.removeChatTag = removeChatTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetChatTagRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChatTagRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_chat_tag_remove_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChatTagRemoveLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.remove_chat_tag;
      // A null result skips to the exception below, whose message names remove_chat_tag, the only
      // id this layout checks.
      CustomTextView removeChatTag = ViewBindings.findChildViewById(rootView, id);
      if (removeChatTag == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a LinearLayout.
      return new BottomSheetChatTagRemoveLayoutBinding((LinearLayout) rootView, removeChatTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
