/*
 * Binds the archived-chats row to four required fields under a RelativeLayout root. The inflate
 * overloads create the layout and forward its root to bind. bind finds each child by ID in a fixed
 * order and stops at the first one that is absent. rootView and rootLayout are held as separate
 * fields: the first is the view given to bind, the second a view found by ID beneath it.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class RowLayoutArchivedBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageArchiveChat;

  /**
   * Filled by an ID lookup under the root, unlike rootView, which is the bound view itself.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CustomTextView textUnreadChatCount;

  /**
   * Typed only as View, so callers get no subclass-specific methods from this field.
   */
  @NonNull
  public final View viewSpace;

  private RowLayoutArchivedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageArchiveChat, @NonNull RelativeLayout rootLayout,
      @NonNull CustomTextView textUnreadChatCount, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.imageArchiveChat = imageArchiveChat;
    this.rootLayout = rootLayout;
    this.textUnreadChatCount = textUnreadChatCount;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLayoutArchivedBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent, so it is neither sized against nor attached to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLayoutArchivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout parameters. The actual add happens in the next
    // step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_layout_archived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLayoutArchivedBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image_archive_chat, root_layout, text_unread_chat_count, view_space. A break
    // keeps the ID of the first one missing in id.
    missingId: {
      id = R.id.image_archive_chat;
      AppCompatImageView imageArchiveChat = ViewBindings.findChildViewById(rootView, id);
      if (imageArchiveChat == null) {
        break missingId;
      }

      id = R.id.root_layout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.text_unread_chat_count;
      CustomTextView textUnreadChatCount = ViewBindings.findChildViewById(rootView, id);
      if (textUnreadChatCount == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root cast happens only after all four views are found. A wrong root type then surfaces
      // as a ClassCastException, not the missing-view message.
      return new RowLayoutArchivedBinding((RelativeLayout) rootView, imageArchiveChat, rootLayout,
          textUnreadChatCount, viewSpace);
    }
    // Builds the message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
