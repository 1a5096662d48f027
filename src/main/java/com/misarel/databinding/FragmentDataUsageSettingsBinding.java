/*
 * Wraps the data-usage settings layout, whose LinearLayout root must contain one
 * ExpandableListView, in a holder built either from fresh inflation or from an existing view tree
 * through bind.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class FragmentDataUsageSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView listDataUsageSettings;

  private FragmentDataUsageSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView listDataUsageSettings) {
    this.rootView = rootView;
    this.listDataUsageSettings = listDataUsageSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataUsageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataUsageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_usage_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataUsageSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one view is required here; a successful lookup returns from inside the block, so the
    // lines after it run only when the list is absent.
    missingId: {
      id = R.id.list_data_usage_settings;
      ExpandableListView listDataUsageSettings = ViewBindings.findChildViewById(rootView, id);
      if (listDataUsageSettings == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other root type
      // fails with ClassCastException even after the list was found.
      return new FragmentDataUsageSettingsBinding((LinearLayout) rootView, listDataUsageSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
