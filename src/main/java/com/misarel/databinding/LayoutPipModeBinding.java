/*
 * View binding of R.layout.layout_pip_mode (included by activity_group_call),
 * in the shape of the generated bindings.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class LayoutPipModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutPipModeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPipModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPipModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate hands back the layout's own root and not parent. Parent,
    // when non-null, is used only for layout params.
    View root = inflater.inflate(R.layout.layout_pip_mode, parent, false);
    // The caller's flag decides attachment. A true flag requires a non-null parent, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPipModeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the view is a RelativeLayout, as this layout's root is.
    return new LayoutPipModeBinding((RelativeLayout) rootView);
  }
}
