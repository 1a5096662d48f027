/*
 * Binds the media-preview layout, which holds three AppCompatImageViews, a zoomable image, a
 * RelativeLayout and two text views, to one holder whose ConstraintLayout root is returned by
 * getRoot. Both inflate methods end in bind, which requires all seven children, checks them in
 * field order and throws naming the first one absent. Because no child is optional, every field
 * can be used without null checks once an instance exists.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.misarel.zoomimageview.ZoomImageView;

/**
 * getRoot returns ConstraintLayout rather than View, so callers get the concrete root type without
 * casting.
 */
public final class FragmentMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView fileImage;

  @NonNull
  public final RelativeLayout fileLayout;

  @NonNull
  public final CustomTextView fileName;

  @NonNull
  public final AppCompatTextView filesCount;

  @NonNull
  public final ZoomImageView image;

  @NonNull
  public final AppCompatImageView playVideo;

  @NonNull
  public final AppCompatImageView video;

  /**
   * Parameter order matches the order in which bind passes the found views; swapping two of the
   * same type, such as the AppCompatImageView ones, would still compile but bind the wrong views.
   */
  private FragmentMediaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView fileImage, @NonNull RelativeLayout fileLayout,
      @NonNull CustomTextView fileName, @NonNull AppCompatTextView filesCount,
      @NonNull ZoomImageView image, @NonNull AppCompatImageView playVideo,
      @NonNull AppCompatImageView video) {
    this.rootView = rootView;
    this.fileImage = fileImage;
    this.fileLayout = fileLayout;
    this.fileName = fileName;
    this.filesCount = filesCount;
    this.image = image;
    this.playVideo = playVideo;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent only after inflation, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups stop at the first failure, so if fileName and video are both absent only
    // fileName is reported, and the four later views are never searched for.
    missingId: {
      id = R.id.fileImage;
      AppCompatImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.fileLayout;
      RelativeLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.fileName;
      CustomTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.filesCount;
      AppCompatTextView filesCount = ViewBindings.findChildViewById(rootView, id);
      if (filesCount == null) {
        break missingId;
      }

      id = R.id.image;
      ZoomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_video;
      AppCompatImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.video;
      AppCompatImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new FragmentMediaPreviewBinding((ConstraintLayout) rootView, fileImage, fileLayout,
          fileName, filesCount, image, playVideo, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
