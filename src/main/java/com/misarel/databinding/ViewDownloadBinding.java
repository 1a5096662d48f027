/*
 * Binds a layout made of a single AppCompatTextView, so textFileSize and getRoot refer to the same
 * view. inflate inflates R.layout.view_download and passes the root to bind, which only checks for
 * null and casts.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class ViewDownloadBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textFileSize;

  private ViewDownloadBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textFileSize) {
    this.rootView = rootView;
    this.textFileSize = textFileSize;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment goes through addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.view_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadBinding bind(@NonNull View rootView) {
    // An explicit check, since the @NonNull annotation does not stop a null from arriving at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed because the exposed field is the root; a root of another class throws
    // ClassCastException.
    AppCompatTextView appCompatTextView = (AppCompatTextView) rootView;

    return new ViewDownloadBinding((AppCompatTextView) rootView, appCompatTextView);
  }
}
