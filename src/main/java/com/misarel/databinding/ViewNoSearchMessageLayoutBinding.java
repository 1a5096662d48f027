/*
 * Binds a layout whose LinearLayout root is its sole exposed view, so getRoot is the only
 * accessor. inflate inflates R.layout.view_no_search_message_layout and passes it to bind, which
 * null-checks and casts it.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class ViewNoSearchMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewNoSearchMessageLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoSearchMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoSearchMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView performs the attachment and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_no_search_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoSearchMessageLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout; nothing under it is looked up.
    return new ViewNoSearchMessageLayoutBinding((LinearLayout) rootView);
  }
}
