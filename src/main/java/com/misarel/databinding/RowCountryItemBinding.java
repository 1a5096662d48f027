/*
 * Holds the two text views of the row_country_item layout; inflate builds the tree, and bind finds
 * both views by id under a LinearLayout root. bind throws a NullPointerException naming the first
 * id it cannot find.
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

public final class RowCountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView textCountryCode;

  @NonNull
  public final CustomTextView textCountryName;

  /**
   * Private, so only bind creates instances, after both views have been found.
   */
  private RowCountryItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView textCountryCode, @NonNull CustomTextView textCountryName) {
    this.rootView = rootView;
    this.textCountryCode = textCountryCode;
    this.textCountryName = textCountryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always receives this layout's root; the root is added to the
    // parent below only when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCountryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both ids are absent the message names text_country_code.
      id = R.id.text_country_code;
      CustomTextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      id = R.id.text_country_name;
      CustomTextView textCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textCountryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new RowCountryItemBinding((LinearLayout) rootView, textCountryCode, textCountryName);
    }
    // Reached only after a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
