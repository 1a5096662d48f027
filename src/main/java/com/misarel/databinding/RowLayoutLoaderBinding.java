/*
 * Binds the loader row: a RelativeLayout root holding a nested loader RelativeLayout and a plain
 * spacer View. inflate creates the layout and passes it to bind. bind looks up both children by ID
 * and throws, naming the absent ID, if either is missing.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowLayoutLoaderBinding implements ViewBinding {
  /**
   * Top node of the row; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loaderLayout;

  @NonNull
  public final View viewSpace;

  private RowLayoutLoaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loaderLayout, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.loaderLayout = loaderLayout;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLayoutLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLayoutLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching, when asked for, is done by addView on the parent below.
    View root = inflater.inflate(R.layout.row_layout_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLayoutLoaderBinding bind(@NonNull View rootView) {
    int id;
    // loader_layout is searched first, then view_space. The first one not found is the one named
    // in the exception.
    missingId: {
      id = R.id.loader_layout;
      RelativeLayout loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Only reached when both lookups return non-null views.
      return new RowLayoutLoaderBinding((RelativeLayout) rootView, loaderLayout, viewSpace);
    }
    // id holds the failing lookup's ID at this point, because each lookup sets it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
