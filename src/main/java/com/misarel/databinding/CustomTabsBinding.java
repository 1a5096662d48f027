/*
 * Holds the two text views of the custom_tabs layout, a label and an unseen count, under a
 * LinearLayout root. Each inflate overload inflates the layout and calls bind, which finds both
 * children by id and throws a NullPointerException naming the first id it cannot find.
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

public final class CustomTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView text;

  @NonNull
  public final CustomTextView textUnseenCount;

  private CustomTabsBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView text,
      @NonNull CustomTextView textUnseenCount) {
    this.rootView = rootView;
    this.text = text;
    this.textUnseenCount = textUnseenCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabsBinding bind(@NonNull View rootView) {
    int id;
    // text is checked before text_unseen_count, so a tree lacking both reports R.id.text.
    missingId: {
      id = R.id.text;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_unseen_count;
      CustomTextView textUnseenCount = ViewBindings.findChildViewById(rootView, id);
      if (textUnseenCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A tab view whose root is another type passes the id
      // checks and then fails here with ClassCastException.
      return new CustomTabsBinding((LinearLayout) rootView, text, textUnseenCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
