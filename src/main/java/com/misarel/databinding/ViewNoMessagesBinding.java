/*
 * Binds a layout exposing nothing but its LinearLayout root. inflate inflates
 * R.layout.view_no_messages and hands it to bind, which null-checks and casts without any child
 * lookup.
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

public final class ViewNoMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewNoMessagesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root; addView attaches afterwards and
    // throws on a null parent.
    View root = inflater.inflate(R.layout.view_no_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoMessagesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException; the children are neither found
    // nor checked.
    return new ViewNoMessagesBinding((LinearLayout) rootView);
  }
}
