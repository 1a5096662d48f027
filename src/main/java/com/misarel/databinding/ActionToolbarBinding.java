/*
 * View binding of R.layout.action_toolbar (included by activity_new_group),
 * in the shape of the generated bindings.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class ActionToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  private ActionToolbarBinding(@NonNull AppBarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent. When parent is given, it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.action_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not an AppBarLayout, for example
    // when bind is handed a view other than this layout's root.
    return new ActionToolbarBinding((AppBarLayout) rootView);
  }
}
