/*
 * Wraps a data usage settings group row: a LinearLayout root holding one CustomTextView, exposed
 * as textGroupView. Both inflate overloads inflate the row detached, optionally add it to the
 * parent, and pass it to bind. bind finds the text view by id and throws a NullPointerException
 * naming the id when it is absent.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class ListDataUsageSettingsGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView textGroupView;

  private ListDataUsageSettingsGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView textGroupView) {
    this.rootView = rootView;
    this.textGroupView = textGroupView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDataUsageSettingsGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDataUsageSettingsGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. With attachToParent true, the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.list_data_usage_settings_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDataUsageSettingsGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_group_view;
      CustomTextView textGroupView = ViewBindings.findChildViewById(rootView, id);
      if (textGroupView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookup, so a missing text view is reported even when
      // the root has another type.
      return new ListDataUsageSettingsGroupItemBinding((LinearLayout) rootView, textGroupView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
