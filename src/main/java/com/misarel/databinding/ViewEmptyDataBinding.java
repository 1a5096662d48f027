/*
 * Binds a layout whose only view is a CustomTextView, exposed both through getRoot and as
 * textEmptyView. Creation goes from inflate to bind, which null-checks and casts the root without
 * searching for children.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class ViewEmptyDataBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView textEmptyView;

  private ViewEmptyDataBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView textEmptyView) {
    this.rootView = rootView;
    this.textEmptyView = textEmptyView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only shapes layout params; addView attaches afterwards and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_empty_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyDataBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is passed twice to the constructor; a root of another class throws
    // ClassCastException.
    CustomTextView customTextView = (CustomTextView) rootView;

    return new ViewEmptyDataBinding((CustomTextView) rootView, customTextView);
  }
}
