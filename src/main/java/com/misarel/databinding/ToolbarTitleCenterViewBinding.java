/*
 * Binds the toolbar_title_center_view layout, whose root is a Toolbar holding one TextView exposed
 * as toolbarTitle. inflate builds the layout and hands it to bind, which finds the title by id,
 * casts the root and creates the binding.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class ToolbarTitleCenterViewBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarTitleCenterViewBinding(@NonNull Toolbar rootView,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    // Returns the Toolbar itself, so callers can use it where a Toolbar is expected without
    // casting.
    return rootView;
  }

  @NonNull
  public static ToolbarTitleCenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTitleCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it gets the view through addView when attachToParent is
    // true, and must then be non-null.
    View root = inflater.inflate(R.layout.toolbar_title_center_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTitleCenterViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // ClassCastException follows if the root is not an androidx Toolbar.
      return new ToolbarTitleCenterViewBinding((Toolbar) rootView, toolbarTitle);
    }
    // Reachable only when toolbar_title is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
