/*
 * Binds the blocked-contacts layout rooted at a LinearLayout, holding a nested binding for an
 * included empty-data view and a contact list. bind finds the included view, binds it through
 * ViewEmptyDataBinding, then finds the list; a missing id stops the sequence with a
 * NullPointerException naming it.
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
import com.misarel.views.CustomRecyclerView;

public final class FragmentBlockedContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a single view, so callers reach the included layout's children
   * through its fields.
   */
  @NonNull
  public final ViewEmptyDataBinding statusView;

  @NonNull
  public final CustomRecyclerView viewListContacts;

  private FragmentBlockedContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewEmptyDataBinding statusView, @NonNull CustomRecyclerView viewListContacts) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.viewListContacts = viewListContacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockedContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockedContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_blocked_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      // The included view is bound right away, so a child missing inside it throws from
      // ViewEmptyDataBinding.bind before view_list_contacts is checked.
      ViewEmptyDataBinding binding_statusView = ViewEmptyDataBinding.bind(statusView);

      id = R.id.view_list_contacts;
      CustomRecyclerView viewListContacts = ViewBindings.findChildViewById(rootView, id);
      if (viewListContacts == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentBlockedContactsBinding((LinearLayout) rootView, binding_statusView,
          viewListContacts);
    }
    // Only status_view or view_list_contacts can be named here; failures inside the nested binding
    // are reported by that binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
