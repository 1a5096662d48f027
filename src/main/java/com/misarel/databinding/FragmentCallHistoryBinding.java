/*
 * Binds the call history screen layout to typed view references: three floating action buttons,
 * the history list, a text view and two included layouts. inflate creates the tree without
 * attaching it, optionally adds it to a parent, then calls bind on the root. bind resolves each
 * child in a fixed order and stops at the first missing one. The two included layouts are wrapped
 * in their own binding classes, so their inner views are reached through those objects rather than
 * found again here. The finished object only holds final references; it keeps no other state.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCallHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddCall;

  @NonNull
  public final FloatingActionButton fabMakeVideoCall;

  @NonNull
  public final FloatingActionButton fabMakeVoiceCall;

  @NonNull
  public final CustomRecyclerView listCallHistory;

  @NonNull
  public final TextView recentCall;

  /**
   * Held as a nested binding rather than a raw view, so the included layout's own children are
   * available through this field.
   */
  @NonNull
  public final ViewCreateCallLinkBinding viewCreateCallLink;

  @NonNull
  public final ViewNoCallHistoryBinding viewNoCallHistory;

  private FragmentCallHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddCall, @NonNull FloatingActionButton fabMakeVideoCall,
      @NonNull FloatingActionButton fabMakeVoiceCall, @NonNull CustomRecyclerView listCallHistory,
      @NonNull TextView recentCall, @NonNull ViewCreateCallLinkBinding viewCreateCallLink,
      @NonNull ViewNoCallHistoryBinding viewNoCallHistory) {
    this.rootView = rootView;
    this.fabAddCall = fabAddCall;
    this.fabMakeVideoCall = fabMakeVideoCall;
    this.fabMakeVoiceCall = fabMakeVoiceCall;
    this.listCallHistory = listCallHistory;
    this.recentCall = recentCall;
    this.viewCreateCallLink = viewCreateCallLink;
    this.viewNoCallHistory = viewNoCallHistory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The return type narrows the interface's View to CoordinatorLayout, so callers can use it
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned value as the layout root instead of the parent. The parent
    // is still used for layout params.
    View root = inflater.inflate(R.layout.fragment_call_history, parent, false);
    // Because addView is called directly on parent, attachToParent set to true is only valid with
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets every failed check jump past the return to the shared error code
    // below. The block cannot finish normally, since its last statement returns.
    missingId: {
      // Lookups run in alphabetical order of id name, and that order decides which id is reported
      // when several are missing. For example, if fab_make_video_call and recent_call are both
      // absent, only fab_make_video_call is named.
      id = R.id.fab_add_call;
      // findChildViewById is generic, so the result is cast to the variable's type at assignment;
      // a view of another class under this id throws ClassCastException.
      FloatingActionButton fabAddCall = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCall == null) {
        break missingId;
      }

      id = R.id.fab_make_video_call;
      FloatingActionButton fabMakeVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (fabMakeVideoCall == null) {
        break missingId;
      }

      id = R.id.fab_make_voice_call;
      FloatingActionButton fabMakeVoiceCall = ViewBindings.findChildViewById(rootView, id);
      if (fabMakeVoiceCall == null) {
        break missingId;
      }

      id = R.id.list_call_history;
      CustomRecyclerView listCallHistory = ViewBindings.findChildViewById(rootView, id);
      if (listCallHistory == null) {
        break missingId;
      }

      id = R.id.recent_call;
      TextView recentCall = ViewBindings.findChildViewById(rootView, id);
      if (recentCall == null) {
        break missingId;
      }

      id = R.id.view_create_call_link;
      View viewCreateCallLink = ViewBindings.findChildViewById(rootView, id);
      if (viewCreateCallLink == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, so a failure inside it surfaces
      // before the remaining ids are checked.
      ViewCreateCallLinkBinding binding_viewCreateCallLink = ViewCreateCallLinkBinding.bind(viewCreateCallLink);

      id = R.id.view_no_call_history;
      View viewNoCallHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewNoCallHistory == null) {
        break missingId;
      }
      ViewNoCallHistoryBinding binding_viewNoCallHistory = ViewNoCallHistoryBinding.bind(viewNoCallHistory);

      // Requires rootView to be the CoordinatorLayout at the layout's top; the arguments must
      // follow the constructor's parameter order.
      return new FragmentCallHistoryBinding((CoordinatorLayout) rootView, fabAddCall,
          fabMakeVideoCall, fabMakeVoiceCall, listCallHistory, recentCall, binding_viewCreateCallLink,
          binding_viewNoCallHistory);
    }
    // getResourceName turns the numeric id of the failed lookup into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
