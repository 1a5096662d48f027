/*
 * Gives typed access to the quick share screen's views: a bottom card, an included empty-data
 * view, next and selected-users labels, a toolbar and a recent-items list. inflate builds
 * activity_quick_share and hands the root to bind. bind resolves six ids in order and wraps the
 * included empty-data view in ViewEmptyDataBinding. Construction succeeds only if all six are
 * present and the root is a RelativeLayout.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomRecyclerView;
import com.misarel.views.CustomTextView;

public final class ActivityQuickShareBinding implements ViewBinding {
  /**
   * getRoot returns this as a RelativeLayout, so callers can use layout-specific methods without
   * casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView bottomLayout;

  /**
   * A nested binding for the included empty-data layout; its child views are reached through this
   * object, not through direct fields here.
   */
  @NonNull
  public final ViewEmptyDataBinding emptyData;

  @NonNull
  public final CustomTextView next;

  @NonNull
  public final CustomTextView selectedUsers;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomRecyclerView viewListRecent;

  private ActivityQuickShareBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bottomLayout, @NonNull ViewEmptyDataBinding emptyData,
      @NonNull CustomTextView next, @NonNull CustomTextView selectedUsers,
      @NonNull Toolbar toolBar, @NonNull CustomRecyclerView viewListRecent) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.emptyData = emptyData;
    this.next = next;
    this.selectedUsers = selectedUsers;
    this.toolBar = toolBar;
    this.viewListRecent = viewListRecent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, the usual form when the root becomes an activity's
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_quick_share, parent, false);
    // Attachment is done only when asked. With attachToParent true, a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      CardView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.empty_data;
      // Kept as a plain View because only the included layout's root is needed to build its
      // binding.
      View emptyData = ViewBindings.findChildViewById(rootView, id);
      if (emptyData == null) {
        break missingId;
      }
      // This is bound before next, selectedUsers, tool_bar and view_list_recent are looked up, so
      // any failure inside ViewEmptyDataBinding.bind comes before those checks.
      ViewEmptyDataBinding binding_emptyData = ViewEmptyDataBinding.bind(emptyData);

      id = R.id.next;
      CustomTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.selectedUsers;
      CustomTextView selectedUsers = ViewBindings.findChildViewById(rootView, id);
      if (selectedUsers == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_list_recent;
      CustomRecyclerView viewListRecent = ViewBindings.findChildViewById(rootView, id);
      if (viewListRecent == null) {
        break missingId;
      }

      // The cast is the last check: a root that is not a RelativeLayout throws ClassCastException
      // even though all six children were found.
      return new ActivityQuickShareBinding((RelativeLayout) rootView, bottomLayout,
          binding_emptyData, next, selectedUsers, toolBar, viewListRecent);
    }
    // id names whichever lookup broke out first. For example, if both next and tool_bar are
    // absent, the message names next, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
