/*
 * Wraps a data usage settings child row whose layout is a single CustomTextView, so getRoot and
 * textChildView return the same view. Both inflate overloads end in bind, which only checks and
 * casts the root because there are no children to look up.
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

public final class ListDataUsageSettingsChildItemBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView textChildView;

  private ListDataUsageSettingsChildItemBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView textChildView) {
    this.rootView = rootView;
    this.textChildView = textChildView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDataUsageSettingsChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDataUsageSettingsChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_data_usage_settings_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDataUsageSettingsChildItemBinding bind(@NonNull View rootView) {
    // Without this check the cast below would accept null and return a binding whose fields are
    // null. Instead, a null root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a CustomTextView throws ClassCastException.
    CustomTextView textChildView = (CustomTextView) rootView;

    return new ListDataUsageSettingsChildItemBinding((CustomTextView) rootView, textChildView);
  }
}
