/*
 * Binds the view_all_media_header_list layout, exposing a header text view, a separator view and
 * the ConstraintLayout root. inflate builds the layout and calls bind, which finds the two
 * children by id in order and creates the binding. rootLayout is the root itself, not a separate
 * child.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class ViewAllMediaHeaderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final View headerSeparator;

  /**
   * Same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ViewAllMediaHeaderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerName, @NonNull View headerSeparator,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.headerName = headerName;
    this.headerSeparator = headerSeparator;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAllMediaHeaderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAllMediaHeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view goes to parent through addView only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_all_media_header_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAllMediaHeaderListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.header_name;
      TextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.header_separator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      // No lookup is done because findChildViewById searches only below the root. The cast throws
      // ClassCastException for another root type, but only after both children were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ViewAllMediaHeaderListBinding((ConstraintLayout) rootView, headerName,
          headerSeparator, rootLayout);
    }
    // id holds header_name if that lookup failed, otherwise header_separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
