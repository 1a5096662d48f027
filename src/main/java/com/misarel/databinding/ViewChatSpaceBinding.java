/*
 * Wraps a layout whose root is a single Space, exposed both through getRoot and as spaceView.
 * inflate passes the root to bind, which does no child lookups.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misarel.R;

public final class ViewChatSpaceBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  @NonNull
  public final Space spaceView;

  private ViewChatSpaceBinding(@NonNull Space rootView, @NonNull Space spaceView) {
    this.rootView = rootView;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is the Space itself; addView attaches it
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_chat_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatSpaceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // spaceView and rootView end up as the same object; a root of any other class throws
    // ClassCastException here.
    Space space = (Space) rootView;

    return new ViewChatSpaceBinding((Space) rootView, space);
  }
}
