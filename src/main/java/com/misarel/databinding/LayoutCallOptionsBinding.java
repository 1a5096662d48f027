/*
 * View binding of R.layout.layout_call_options (included by activity_group_call),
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

public final class LayoutCallOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutCallOptionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater keeps the root detached and returns it rather than parent. Parent, if present,
    // only lends its layout params.
    View root = inflater.inflate(R.layout.layout_call_options, parent, false);
    // addView runs only when asked. A null parent with attachToParent true throws
    // NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallOptionsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind accepts only a LinearLayout root. Another view class throws ClassCastException, and a
    // null view has already been rejected with NullPointerException above.
    return new LayoutCallOptionsBinding((LinearLayout) rootView);
  }
}
