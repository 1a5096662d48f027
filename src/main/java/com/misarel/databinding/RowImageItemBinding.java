/*
 * Maps the image-row layout, rooted in a ConstraintLayout, to three required ImageView fields.
 * Inflating goes through bind, which finds each child by ID and builds the binding only when all
 * are found. If one is absent, it throws an exception naming that ID instead.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowImageItemBinding implements ViewBinding {
  /**
   * Top node of the row, cast from the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final ImageView imageItemBorder;

  @NonNull
  public final ImageView videoItem;

  private RowImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageItem,
      @NonNull ImageView imageItemBorder, @NonNull ImageView videoItem) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.imageItemBorder = imageItemBorder;
    this.videoItem = videoItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The root is added to it
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImageItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image_item, image_item_border, video_item. When several are
    // missing, the exception names the earliest of them.
    missingId: {
      id = R.id.image_item;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.image_item_border;
      ImageView imageItemBorder = ViewBindings.findChildViewById(rootView, id);
      if (imageItemBorder == null) {
        break missingId;
      }

      id = R.id.video_item;
      ImageView videoItem = ViewBindings.findChildViewById(rootView, id);
      if (videoItem == null) {
        break missingId;
      }

      return new RowImageItemBinding((ConstraintLayout) rootView, imageItem, imageItemBorder,
          videoItem);
    }
    // id still holds the ID of the view that failed, so the message names exactly that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
