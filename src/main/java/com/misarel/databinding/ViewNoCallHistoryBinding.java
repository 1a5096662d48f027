/*
 * Binds a layout whose root is a LinearLayout and exposes no child views, so getRoot is its only
 * accessor. inflate inflates R.layout.view_no_call_history and bind null-checks and casts the
 * root.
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

public final class ViewNoCallHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewNoCallHistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView attaches afterwards and throws if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.view_no_call_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoCallHistoryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Nothing inside the root is looked up or checked; a root that is not a LinearLayout throws
    // ClassCastException.
    return new ViewNoCallHistoryBinding((LinearLayout) rootView);
  }
}
