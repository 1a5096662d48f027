/*
 * Binds the contact_selection_toolbar layout, an AppBarLayout root with a toolbar, a
 * selected-contact text view and an info container, to public final fields. inflate creates the
 * view tree, optionally adds it to a parent, then hands it to bind; bind also accepts a tree
 * inflated elsewhere. The fields are set once in the private constructor, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class ContactSelectionToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar chatToolbar;

  @NonNull
  public final CustomTextView textSelectedContact;

  @NonNull
  public final LinearLayout viewInfo;

  private ContactSelectionToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull Toolbar chatToolbar, @NonNull CustomTextView textSelectedContact,
      @NonNull LinearLayout viewInfo) {
    this.rootView = rootView;
    this.chatToolbar = chatToolbar;
    this.textSelectedContact = textSelectedContact;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_selection_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added at the end of the
    // parent's children, using the params made during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSelectionToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in the order chat_toolbar, text_selected_contact, view_info. If the
    // first two are found but view_info is not, id still holds R.id.view_info and the exception
    // names it.
    missingId: {
      id = R.id.chat_toolbar;
      Toolbar chatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chatToolbar == null) {
        break missingId;
      }

      id = R.id.text_selected_contact;
      CustomTextView textSelectedContact = ViewBindings.findChildViewById(rootView, id);
      if (textSelectedContact == null) {
        break missingId;
      }

      id = R.id.view_info;
      LinearLayout viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      return new ContactSelectionToolbarBinding((AppBarLayout) rootView, chatToolbar,
          textSelectedContact, viewInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
