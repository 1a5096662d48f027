/*
 * Binds the screen shown while previewing an ongoing call to typed references for its controls,
 * texts and local video view. `inflate` builds the tree from the layout resource and optionally
 * attaches it, then `bind` resolves eighteen children by id in a fixed order. Two children are
 * included layouts: their root views are found first and then wrapped by
 * `JoinCallPreviewToolbarBinding.bind` and `LayoutGroupCallMembersImageBinding.bind`, so those
 * fields expose nested bindings. If any lookup returns null, `bind` stops there and throws with
 * the resource name of that id. The root must be a `LinearLayout`, and it is what `getRoot`
 * returns.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomTextView;
import com.norroria.flycall.webrtc.TextureViewRenderer;

/**
 * All fields are final and set once from `bind`, so the references describe the tree as it was
 * when bound.
 */
public final class ActivityOnGoingCallPreviewScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView callEndedIcon;

  @NonNull
  public final CustomTextView callEndedText;

  @NonNull
  public final CustomTextView callEndedTextMessage;

  @NonNull
  public final ImageButton imageMuteAudio;

  @NonNull
  public final ImageButton imageMuteVideo;

  @NonNull
  public final CircularImageView imgProfileImage;

  @NonNull
  public final CustomTextView internetConnection;

  @NonNull
  public final LinearLayout layoutCallEndedView;

  @NonNull
  public final LinearLayout layoutCallOptions;

  @NonNull
  public final RelativeLayout layoutOnGngCallView;

  @NonNull
  public final CustomTextView noOneAvailable;

  @NonNull
  public final CardView profileView;

  @NonNull
  public final CustomTextView returnToChat;

  @NonNull
  public final CustomTextView textJoin;

  /**
   * A nested binding for the included toolbar layout, not the toolbar view itself; its children
   * are reached through it.
   */
  @NonNull
  public final JoinCallPreviewToolbarBinding toolbar;

  @NonNull
  public final LinearLayout viewProfilePic;

  /**
   * Also a nested binding, built from the included layout's root found under
   * `view_users_profile_image`.
   */
  @NonNull
  public final LayoutGroupCallMembersImageBinding viewUsersProfileImage;

  /**
   * Typed as the WebRTC renderer class, so `bind` casts the found view to it; a plain `View` with
   * that id would throw `ClassCastException`.
   */
  @NonNull
  public final TextureViewRenderer viewVideoLocal;

  /**
   * Private, so callers get instances only through `bind`, which checks every reference before
   * calling it.
   */
  private ActivityOnGoingCallPreviewScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView callEndedIcon, @NonNull CustomTextView callEndedText,
      @NonNull CustomTextView callEndedTextMessage, @NonNull ImageButton imageMuteAudio,
      @NonNull ImageButton imageMuteVideo, @NonNull CircularImageView imgProfileImage,
      @NonNull CustomTextView internetConnection, @NonNull LinearLayout layoutCallEndedView,
      @NonNull LinearLayout layoutCallOptions, @NonNull RelativeLayout layoutOnGngCallView,
      @NonNull CustomTextView noOneAvailable, @NonNull CardView profileView,
      @NonNull CustomTextView returnToChat, @NonNull CustomTextView textJoin,
      @NonNull JoinCallPreviewToolbarBinding toolbar, @NonNull LinearLayout viewProfilePic,
      @NonNull LayoutGroupCallMembersImageBinding viewUsersProfileImage,
      @NonNull TextureViewRenderer viewVideoLocal) {
    this.rootView = rootView;
    this.callEndedIcon = callEndedIcon;
    this.callEndedText = callEndedText;
    this.callEndedTextMessage = callEndedTextMessage;
    this.imageMuteAudio = imageMuteAudio;
    this.imageMuteVideo = imageMuteVideo;
    this.imgProfileImage = imgProfileImage;
    this.internetConnection = internetConnection;
    this.layoutCallEndedView = layoutCallEndedView;
    this.layoutCallOptions = layoutCallOptions;
    this.layoutOnGngCallView = layoutOnGngCallView;
    this.noOneAvailable = noOneAvailable;
    this.profileView = profileView;
    this.returnToChat = returnToChat;
    this.textJoin = textJoin;
    this.toolbar = toolbar;
    this.viewProfilePic = viewProfilePic;
    this.viewUsersProfileImage = viewUsersProfileImage;
    this.viewVideoLocal = viewVideoLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnGoingCallPreviewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; with no parent to build `LayoutParams` from, the
    // root's `layout_` attributes wait until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnGoingCallPreviewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to create matching `LayoutParams`, while attaching
    // is done below and only on request.
    View root = inflater.inflate(R.layout.activity_on_going_call_preview_screen, parent, false);
    // With `attachToParent` true, the parent must be non-null or `addView` throws
    // `NullPointerException`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnGoingCallPreviewScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The labeled block gives every failed lookup one shared exit. `id` always holds the value
    // tried last, which is the one reported.
    missingId: {
      id = R.id.call_ended_icon;
      // `findChildViewById` is generic, so this assignment's type decides the cast. A view of
      // another class with this id throws `ClassCastException` and never reaches the missing-view
      // message.
      ImageView callEndedIcon = ViewBindings.findChildViewById(rootView, id);
      if (callEndedIcon == null) {
        break missingId;
      }

      id = R.id.call_ended_text;
      CustomTextView callEndedText = ViewBindings.findChildViewById(rootView, id);
      if (callEndedText == null) {
        break missingId;
      }

      id = R.id.call_ended_text_message;
      CustomTextView callEndedTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (callEndedTextMessage == null) {
        break missingId;
      }

      id = R.id.image_mute_audio;
      ImageButton imageMuteAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageMuteAudio == null) {
        break missingId;
      }

      id = R.id.image_mute_video;
      ImageButton imageMuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageMuteVideo == null) {
        break missingId;
      }

      id = R.id.img_profile_image;
      CircularImageView imgProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileImage == null) {
        break missingId;
      }

      id = R.id.internet_connection;
      CustomTextView internetConnection = ViewBindings.findChildViewById(rootView, id);
      if (internetConnection == null) {
        break missingId;
      }

      id = R.id.layout_call_ended_view;
      LinearLayout layoutCallEndedView = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallEndedView == null) {
        break missingId;
      }

      id = R.id.layout_call_options;
      LinearLayout layoutCallOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallOptions == null) {
        break missingId;
      }

      id = R.id.layout_on_gng_call_view;
      RelativeLayout layoutOnGngCallView = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnGngCallView == null) {
        break missingId;
      }

      id = R.id.no_one_available;
      CustomTextView noOneAvailable = ViewBindings.findChildViewById(rootView, id);
      if (noOneAvailable == null) {
        break missingId;
      }

      id = R.id.profile_view;
      CardView profileView = ViewBindings.findChildViewById(rootView, id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.return_to_chat;
      CustomTextView returnToChat = ViewBindings.findChildViewById(rootView, id);
      if (returnToChat == null) {
        break missingId;
      }

      id = R.id.text_join;
      CustomTextView textJoin = ViewBindings.findChildViewById(rootView, id);
      if (textJoin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain `View` because it is the root of an included layout; only its
      // presence is checked here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapping happens immediately, so the nested binding's own work runs before the remaining
      // three lookups.
      JoinCallPreviewToolbarBinding binding_toolbar = JoinCallPreviewToolbarBinding.bind(toolbar);

      id = R.id.view_profile_pic;
      LinearLayout viewProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (viewProfilePic == null) {
        break missingId;
      }

      id = R.id.view_users_profile_image;
      // Same pattern as the toolbar: find the included root by id, return to the shared exit if it
      // is null, then wrap it in its own binding.
      View viewUsersProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (viewUsersProfileImage == null) {
        break missingId;
      }
      // The field keeps only this binding; the raw view stays reachable through it.
      LayoutGroupCallMembersImageBinding binding_viewUsersProfileImage = LayoutGroupCallMembersImageBinding.bind(viewUsersProfileImage);

      id = R.id.view_video_local;
      // Checked last, so if the call layout drops several children, the error names the first in
      // this order, not this one.
      TextureViewRenderer viewVideoLocal = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoLocal == null) {
        break missingId;
      }

      // The root is cast only after every child exists; a root other than `LinearLayout` throws
      // `ClassCastException` here rather than a missing-view error.
      return new ActivityOnGoingCallPreviewScreenBinding((LinearLayout) rootView, callEndedIcon,
          callEndedText, callEndedTextMessage, imageMuteAudio, imageMuteVideo, imgProfileImage,
          internetConnection, layoutCallEndedView, layoutCallOptions, layoutOnGngCallView,
          noOneAvailable, profileView, returnToChat, textJoin, binding_toolbar, viewProfilePic,
          binding_viewUsersProfileImage, viewVideoLocal);
    }
    // Turns the numeric id into its full resource name, so the message names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
