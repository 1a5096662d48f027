/*
 * View binding of R.layout.view_create_call_link (included by fragment_call_history),
 * in the shape of the generated bindings.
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

public final class ViewCreateCallLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewCreateCallLinkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreateCallLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreateCallLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater returning the LinearLayout root rather than parent, so
    // bind can cast it. A given parent still decides the root's layout params.
    View root = inflater.inflate(R.layout.view_create_call_link, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException, since
    // attachment happens only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreateCallLinkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a LinearLayout, such as a child view of this layout, throws
    // ClassCastException here.
    return new ViewCreateCallLinkBinding((LinearLayout) rootView);
  }
}
