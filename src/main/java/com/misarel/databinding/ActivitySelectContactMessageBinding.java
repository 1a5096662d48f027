/*
 * Binds the activity_select_contact_message layout: a message view, a list view and an included
 * toolbar that gets its own nested binding. inflate builds and optionally attaches the hierarchy.
 * bind then finds each child by id in order and throws a NullPointerException naming the first
 * missing one.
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

public final class ActivitySelectContactMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView noContactsMessage;

  @NonNull
  public final CustomRecyclerView recyclerView;

  /**
   * A nested binding for the included toolbar layout rather than a view. Its root is the view
   * found under R.id.tool_bar.
   */
  @NonNull
  public final CommonToolbarBinding toolBar;

  private ActivitySelectContactMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView noContactsMessage, @NonNull CustomRecyclerView recyclerView,
      @NonNull CommonToolbarBinding toolBar) {
    this.rootView = rootView;
    this.noContactsMessage = noContactsMessage;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectContactMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectContactMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_contact_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectContactMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.no_contacts_message;
      AppCompatTextView noContactsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noContactsMessage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Typed as View because only its presence is checked here; the included layout's own
      // children are handled in the next step.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Wraps the found view in its own binding before this one is built, so any failure inside
      // that call stops construction here as well.
      CommonToolbarBinding binding_toolBar = CommonToolbarBinding.bind(toolBar);

      // Reached only when all three lookups succeed; rootView is cast to ConstraintLayout here.
      return new ActivitySelectContactMessageBinding((ConstraintLayout) rootView, noContactsMessage,
          recyclerView, binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
