/*
 * Holds typed references to the views of the private chat list screen: the shared toolbar, a
 * custom list view and a text view for an empty archive message. inflate builds the tree from
 * R.layout.activity_private_chat_list and passes it to bind. bind checks the three children in
 * order and throws NullPointerException naming the first missing one.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomRecyclerView;

public final class ActivityPrivateChatListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView noArchivedMessage;

  @NonNull
  public final CommonToolbarBinding toolBar;

  @NonNull
  public final CustomRecyclerView viewListChats;

  private ActivityPrivateChatListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView noArchivedMessage, @NonNull CommonToolbarBinding toolBar,
      @NonNull CustomRecyclerView viewListChats) {
    this.rootView = rootView;
    this.noArchivedMessage = noArchivedMessage;
    this.toolBar = toolBar;
    this.viewListChats = viewListChats;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only supplies layout params, and
    // the addView below attaches the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_private_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateChatListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // If no_archived_message is missing, the lookup stops there and view_list_chats is never
    // checked, even when it too is absent.
    missingId: {
      id = R.id.no_archived_message;
      AppCompatTextView noArchivedMessage = ViewBindings.findChildViewById(rootView, id);
      if (noArchivedMessage == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // The toolbar is bound before view_list_chats is looked up, so the toolbar's own binding
      // runs first.
      CommonToolbarBinding binding_toolBar = CommonToolbarBinding.bind(toolBar);

      id = R.id.view_list_chats;
      CustomRecyclerView viewListChats = ViewBindings.findChildViewById(rootView, id);
      if (viewListChats == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three lookups succeed; a different root
      // class throws ClassCastException.
      return new ActivityPrivateChatListBinding((ConstraintLayout) rootView, noArchivedMessage,
          binding_toolBar, viewListChats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
