/*
 * Keeps direct references to the views of the attachment_view layout so callers do not have to
 * look them up again. inflate builds the view tree from that layout and hands its root to bind.
 * bind finds twelve required children by id and passes them, with the root, to the private
 * constructor. If any child is absent, bind throws instead of returning a partly filled binding,
 * so every public field is non-null once an instance exists.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class AttachmentViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the view returned by getRoot; it is the same view passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final ImageView cameraAttach;

  @NonNull
  public final LinearLayout gallery;

  @NonNull
  public final ImageView galleryAttach;

  @NonNull
  public final LinearLayout location;

  @NonNull
  public final ImageView locationAttach;

  @NonNull
  public final TextView textChatCamera;

  @NonNull
  public final TextView textChatGallery;

  @NonNull
  public final TextView textChatLocation;

  @NonNull
  public final TextView textChatVideo;

  @NonNull
  public final LinearLayout video;

  @NonNull
  public final ImageView videoAttach;

  private AttachmentViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout camera,
      @NonNull ImageView cameraAttach, @NonNull LinearLayout gallery,
      @NonNull ImageView galleryAttach, @NonNull LinearLayout location,
      @NonNull ImageView locationAttach, @NonNull TextView textChatCamera,
      @NonNull TextView textChatGallery, @NonNull TextView textChatLocation,
      @NonNull TextView textChatVideo, @NonNull LinearLayout video,
      @NonNull ImageView videoAttach) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraAttach = cameraAttach;
    this.gallery = gallery;
    this.galleryAttach = galleryAttach;
    this.location = location;
    this.locationAttach = locationAttach;
    this.textChatCamera = textChatCamera;
    this.textChatGallery = textChatGallery;
    this.textChatLocation = textChatLocation;
    this.textChatVideo = textChatVideo;
    this.video = video;
    this.videoAttach = videoAttach;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below; passing parent still
    // lets the inflater build layout params for the root from it.
    View root = inflater.inflate(R.layout.attachment_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: every lookup writes its id before searching, so a break leaves id holding the
    // first missing view and jumps straight to the throw after the block.
    missingId: {
      id = R.id.camera;
      // Searches the views under rootView for this id; null means the layout has no such view.
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.camera_attach;
      ImageView cameraAttach = ViewBindings.findChildViewById(rootView, id);
      if (cameraAttach == null) {
        break missingId;
      }

      id = R.id.gallery;
      LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gallery_attach;
      ImageView galleryAttach = ViewBindings.findChildViewById(rootView, id);
      if (galleryAttach == null) {
        break missingId;
      }

      id = R.id.location;
      LinearLayout location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_attach;
      ImageView locationAttach = ViewBindings.findChildViewById(rootView, id);
      if (locationAttach == null) {
        break missingId;
      }

      id = R.id.text_chat_camera;
      TextView textChatCamera = ViewBindings.findChildViewById(rootView, id);
      if (textChatCamera == null) {
        break missingId;
      }

      id = R.id.text_chat_gallery;
      TextView textChatGallery = ViewBindings.findChildViewById(rootView, id);
      if (textChatGallery == null) {
        break missingId;
      }

      id = R.id.text_chat_location;
      TextView textChatLocation = ViewBindings.findChildViewById(rootView, id);
      if (textChatLocation == null) {
        break missingId;
      }

      id = R.id.text_chat_video;
      TextView textChatVideo = ViewBindings.findChildViewById(rootView, id);
      if (textChatVideo == null) {
        break missingId;
      }

      id = R.id.video;
      LinearLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_attach;
      ImageView videoAttach = ViewBindings.findChildViewById(rootView, id);
      if (videoAttach == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes rootView is the root of
      // attachment_view; a root of any other type fails with ClassCastException.
      return new AttachmentViewBinding((LinearLayout) rootView, camera, cameraAttach, gallery,
          galleryAttach, location, locationAttach, textChatCamera, textChatGallery,
          textChatLocation, textChatVideo, video, videoAttach);
    }
    // Turns the numeric id into its resource name, so the error names the view rather than a
    // number; for example, a missing gallery gives a message ending in id/gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
