/*
 * View binding of R.layout.row_starred_message_header_sender (included by the
 * sent message rows), in the shape of the generated bindings.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class RowStarredMessageHeaderSenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private RowStarredMessageHeaderSenderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStarredMessageHeaderSenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStarredMessageHeaderSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the call returns this layout's ConstraintLayout root instead of
    // parent, which is what the cast in bind expects. When parent is non-null it still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.row_starred_message_header_sender, parent, false);
    // Attachment is a separate step. With attachToParent true, parent must not be null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStarredMessageHeaderSenderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the view is a ConstraintLayout. A null view has already
    // been turned away with NullPointerException, whatever the annotation says.
    return new RowStarredMessageHeaderSenderBinding((ConstraintLayout) rootView);
  }
}
