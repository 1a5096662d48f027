/*
 * View binding of R.layout.progress_view (included by activity_media_preview),
 * in the shape of the generated bindings.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class ProgressViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ProgressViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back detached, so bind gets the FrameLayout itself and not parent. Parent, if
    // any, still supplies the layout params.
    View root = inflater.inflate(R.layout.progress_view, parent, false);
    // Attachment happens only on request. A null parent with attachToParent true throws
    // NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any view that is not a FrameLayout, so bind must
    // receive this layout's root.
    return new ProgressViewBinding((FrameLayout) rootView);
  }
}
