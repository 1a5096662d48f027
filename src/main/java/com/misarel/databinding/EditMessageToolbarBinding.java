/*
 * Binds the toolbar layout rooted at an AppBarLayout and exposes its back icon, its Toolbar and
 * its title text view. inflate builds the view tree and passes it to bind, which checks the three
 * children in a fixed order and throws for the first one it cannot find.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class EditMessageToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Toolbar chatToolbar;

  @NonNull
  public final CustomTextView textTitle;

  private EditMessageToolbarBinding(@NonNull AppBarLayout rootView, @NonNull ImageView back,
      @NonNull Toolbar chatToolbar, @NonNull CustomTextView textTitle) {
    this.rootView = rootView;
    this.back = back;
    this.chatToolbar = chatToolbar;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMessageToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMessageToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; when attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.edit_message_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditMessageToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps to the shared error path after this block, and only a full run of
    // lookups reaches the return inside it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Found by id like the other children, so the Toolbar must be a descendant of the
      // AppBarLayout root, not the root itself.
      id = R.id.chat_toolbar;
      Toolbar chatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chatToolbar == null) {
        break missingId;
      }

      id = R.id.text_title;
      CustomTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be an AppBarLayout or this cast throws ClassCastException after all three
      // lookups have already passed.
      return new EditMessageToolbarBinding((AppBarLayout) rootView, back, chatToolbar, textTitle);
    }
    // getResourceName turns the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
