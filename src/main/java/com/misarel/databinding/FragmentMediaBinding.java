/*
 * Gives typed access to the media layout's zoomable image and play icon under a FrameLayout root,
 * created either by inflating the layout or by binding a tree that already exists. bind resolves
 * img and then play, throwing with the resource name of whichever is absent first.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.zoomimageview.ZoomImageView;

public final class FragmentMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZoomImageView img;

  @NonNull
  public final ImageView play;

  /**
   * Stores views that bind has already verified; no lookup happens here.
   */
  private FragmentMediaBinding(@NonNull FrameLayout rootView, @NonNull ZoomImageView img,
      @NonNull ImageView play) {
    this.rootView = rootView;
    this.img = img;
    this.play = play;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root pick up layout parameters suited
    // to parent without being added to it yet.
    View root = inflater.inflate(R.layout.fragment_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.img;
      ZoomImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      return new FragmentMediaBinding((FrameLayout) rootView, img, play);
    }
    // Reached only through a break, with id set to img when the image is absent and to play when
    // only the play icon is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
