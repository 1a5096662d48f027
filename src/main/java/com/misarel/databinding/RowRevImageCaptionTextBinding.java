/*
 * View binding of R.layout.row_rev_image_caption_text (included by row_chat_video_receiver_item),
 * in the shape of the generated bindings.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class RowRevImageCaptionTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RowRevImageCaptionTextBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRevImageCaptionTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRevImageCaptionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's RelativeLayout root rather
    // than parent. The parent, when passed, only provides layout params for measuring the root.
    View root = inflater.inflate(R.layout.row_rev_image_caption_text, parent, false);
    // The root is added to parent only after inflation. If attachToParent is true and parent is
    // null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRevImageCaptionTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind needs the root to be a RelativeLayout. Passing any other view, for instance one found
    // inside the layout, throws ClassCastException.
    return new RowRevImageCaptionTextBinding((RelativeLayout) rootView);
  }
}
