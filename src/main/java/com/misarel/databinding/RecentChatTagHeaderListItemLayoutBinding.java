/*
 * Binds the recent_chat_tag_header_list_item_layout resource. inflate creates the layout from its
 * resource id and passes the root to bind, which finds the tag layout and the tag text view by id
 * and stores them with the root. Both lookups are required. The first one that returns null stops
 * the sequence, and bind throws NullPointerException naming that id's resource.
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

public final class RecentChatTagHeaderListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id under the root, so it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout chatTagLayout;

  @NonNull
  public final CustomTextView chatTagView;

  private RecentChatTagHeaderListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatTagLayout, @NonNull CustomTextView chatTagView) {
    this.rootView = rootView;
    this.chatTagLayout = chatTagLayout;
    this.chatTagView = chatTagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentChatTagHeaderListItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentChatTagHeaderListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; attaching is done
    // explicitly below when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.recent_chat_tag_header_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentChatTagHeaderListItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.chat_tag_layout;
      LinearLayout chatTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatTagLayout == null) {
        break missingId;
      }

      id = R.id.chat_tag_view;
      CustomTextView chatTagView = ViewBindings.findChildViewById(rootView, id);
      if (chatTagView == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout throws ClassCastException if the layout's top view is
      // of another type.
      return new RecentChatTagHeaderListItemLayoutBinding((LinearLayout) rootView, chatTagLayout,
          chatTagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
