/*
 * Collects the views of the layout_call_connected resource into one object, with a public final
 * field for each required view. Call screen code can then reach the recycler views, profile
 * images, status texts, mute icons and the two TextureViewRenderer surfaces without doing its own
 * lookups. Either inflate method builds the tree and passes the root to bind. bind checks
 * twenty-seven child ids one after another and builds the binding only if every one is found;
 * otherwise it throws a NullPointerException that names the first missing id. The root
 * RelativeLayout is shared: getRoot returns it, and layoutCallDetails refers to the same object.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contus.call.RippleBackgroundView;
import com.contus.call.SpeakingIndicatorView;
import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.norroria.flycall.webrtc.TextureViewRenderer;

public final class LayoutCallConnectedBinding implements ViewBinding {
  /**
   * The same object as layoutCallDetails. It stays private and is reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under this id passes the lookup; typed fields such as
   * the RecyclerViews also need a matching class.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final RecyclerView callGridUsersRecyclerview;

  @NonNull
  public final RecyclerView callUsersRecyclerview;

  @NonNull
  public final CircularImageView callerProfileImage;

  @NonNull
  public final View gridBackgroundView;

  @NonNull
  public final ImageView imageAddUsers;

  @NonNull
  public final AppCompatImageView imageAudioMuted;

  @NonNull
  public final AppCompatImageView imageAudioMutedForVideoCall;

  @NonNull
  public final AppCompatImageView imageAudioMutedLocalUserTile;

  @NonNull
  public final ImageView imageMenuSwitchCallView;

  @NonNull
  public final AppCompatImageView imageUnpin;

  /**
   * Never looked up by id: bind assigns the root itself here, so this field can never trigger the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout layoutCallDetails;

  @NonNull
  public final RelativeLayout layoutOneToOneAudioCall;

  @NonNull
  public final RelativeLayout layoutProfile;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final CircularImageView localProfileImage;

  @NonNull
  public final AppCompatTextView localTileViewUserName;

  @NonNull
  public final RippleBackgroundView rippleBg;

  @NonNull
  public final TextView singleUserTextCallStatus;

  @NonNull
  public final View singleUserViewSpeakingIndicatorHelper;

  @NonNull
  public final TextView textCallDuration;

  @NonNull
  public final TextView textCallStatus;

  @NonNull
  public final TextView textCallUsers;

  @NonNull
  public final CircularImageView videoRenderingProfileImage;

  @NonNull
  public final AppCompatImageView viewPoorNetworkLocalUser;

  @NonNull
  public final SpeakingIndicatorView viewSpeakingIndicator;

  @NonNull
  public final TextureViewRenderer viewVideoLocal;

  @NonNull
  public final TextureViewRenderer viewVideoPinned;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check. It stores the references it is given, so the fields point at the live views in the
   * tree.
   */
  private LayoutCallConnectedBinding(@NonNull RelativeLayout rootView,
      @NonNull View backgroundView, @NonNull RecyclerView callGridUsersRecyclerview,
      @NonNull RecyclerView callUsersRecyclerview, @NonNull CircularImageView callerProfileImage,
      @NonNull View gridBackgroundView, @NonNull ImageView imageAddUsers,
      @NonNull AppCompatImageView imageAudioMuted,
      @NonNull AppCompatImageView imageAudioMutedForVideoCall,
      @NonNull AppCompatImageView imageAudioMutedLocalUserTile,
      @NonNull ImageView imageMenuSwitchCallView, @NonNull AppCompatImageView imageUnpin,
      @NonNull RelativeLayout layoutCallDetails, @NonNull RelativeLayout layoutOneToOneAudioCall,
      @NonNull RelativeLayout layoutProfile, @NonNull RelativeLayout layoutTitle,
      @NonNull CircularImageView localProfileImage,
      @NonNull AppCompatTextView localTileViewUserName, @NonNull RippleBackgroundView rippleBg,
      @NonNull TextView singleUserTextCallStatus,
      @NonNull View singleUserViewSpeakingIndicatorHelper, @NonNull TextView textCallDuration,
      @NonNull TextView textCallStatus, @NonNull TextView textCallUsers,
      @NonNull CircularImageView videoRenderingProfileImage,
      @NonNull AppCompatImageView viewPoorNetworkLocalUser,
      @NonNull SpeakingIndicatorView viewSpeakingIndicator,
      @NonNull TextureViewRenderer viewVideoLocal, @NonNull TextureViewRenderer viewVideoPinned) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.callGridUsersRecyclerview = callGridUsersRecyclerview;
    this.callUsersRecyclerview = callUsersRecyclerview;
    this.callerProfileImage = callerProfileImage;
    this.gridBackgroundView = gridBackgroundView;
    this.imageAddUsers = imageAddUsers;
    this.imageAudioMuted = imageAudioMuted;
    this.imageAudioMutedForVideoCall = imageAudioMutedForVideoCall;
    this.imageAudioMutedLocalUserTile = imageAudioMutedLocalUserTile;
    this.imageMenuSwitchCallView = imageMenuSwitchCallView;
    this.imageUnpin = imageUnpin;
    this.layoutCallDetails = layoutCallDetails;
    this.layoutOneToOneAudioCall = layoutOneToOneAudioCall;
    this.layoutProfile = layoutProfile;
    this.layoutTitle = layoutTitle;
    this.localProfileImage = localProfileImage;
    this.localTileViewUserName = localTileViewUserName;
    this.rippleBg = rippleBg;
    this.singleUserTextCallStatus = singleUserTextCallStatus;
    this.singleUserViewSpeakingIndicatorHelper = singleUserViewSpeakingIndicatorHelper;
    this.textCallDuration = textCallDuration;
    this.textCallStatus = textCallStatus;
    this.textCallUsers = textCallUsers;
    this.videoRenderingProfileImage = videoRenderingProfileImage;
    this.viewPoorNetworkLocalUser = viewPoorNetworkLocalUser;
    this.viewSpeakingIndicator = viewSpeakingIndicator;
    this.viewVideoLocal = viewVideoLocal;
    this.viewVideoPinned = viewVideoPinned;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, so callers get the root's class
    // without a cast.
    return rootView;
  }

  @NonNull
  public static LayoutCallConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent is only used for layout params. Attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.layout_call_connected, parent, false);
    if (attachToParent) {
      // This runs before bind, so the tree stays attached to parent even if bind then throws for a
      // missing id. attachToParent true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallConnectedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. That order decides which id is reported
      // when several views are absent.
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.call_grid_users_recyclerview;
      // findChildViewById returns the view cast to this variable's type. If the view with this id
      // is not a RecyclerView, a ClassCastException is thrown here instead of the missing-view
      // exception.
      RecyclerView callGridUsersRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (callGridUsersRecyclerview == null) {
        break missingId;
      }

      id = R.id.call_users_recyclerview;
      RecyclerView callUsersRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (callUsersRecyclerview == null) {
        break missingId;
      }

      id = R.id.caller_profile_image;
      CircularImageView callerProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (callerProfileImage == null) {
        break missingId;
      }

      id = R.id.grid_background_view;
      View gridBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (gridBackgroundView == null) {
        break missingId;
      }

      id = R.id.image_add_users;
      ImageView imageAddUsers = ViewBindings.findChildViewById(rootView, id);
      if (imageAddUsers == null) {
        break missingId;
      }

      id = R.id.image_audio_muted;
      AppCompatImageView imageAudioMuted = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioMuted == null) {
        break missingId;
      }

      id = R.id.image_audio_muted_for_video_call;
      AppCompatImageView imageAudioMutedForVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioMutedForVideoCall == null) {
        break missingId;
      }

      id = R.id.image_audio_muted_local_user_tile;
      AppCompatImageView imageAudioMutedLocalUserTile = ViewBindings.findChildViewById(rootView, id);
      if (imageAudioMutedLocalUserTile == null) {
        break missingId;
      }

      id = R.id.image_menu_switch_call_view;
      ImageView imageMenuSwitchCallView = ViewBindings.findChildViewById(rootView, id);
      if (imageMenuSwitchCallView == null) {
        break missingId;
      }

      id = R.id.image_unpin;
      AppCompatImageView imageUnpin = ViewBindings.findChildViewById(rootView, id);
      if (imageUnpin == null) {
        break missingId;
      }

      // The root is cast and reused instead of being looked up. If the root is not a
      // RelativeLayout, the ClassCastException is thrown here, before any of the lookups below
      // run.
      RelativeLayout layoutCallDetails = (RelativeLayout) rootView;

      id = R.id.layout_one_to_one_audio_call;
      RelativeLayout layoutOneToOneAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutOneToOneAudioCall == null) {
        break missingId;
      }

      id = R.id.layout_profile;
      RelativeLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // This id comes from an R class outside com.misarel, unlike every other id in this method.
      // The view in the tree must carry exactly this id to be found, and getResourceName below
      // resolves it the same way if it is missing.
      id = com.mirrorfly.uikit.R.id.local_profile_image;
      CircularImageView localProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (localProfileImage == null) {
        break missingId;
      }

      id = R.id.local_tile_view_user_name;
      AppCompatTextView localTileViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (localTileViewUserName == null) {
        break missingId;
      }

      id = R.id.ripple_bg;
      RippleBackgroundView rippleBg = ViewBindings.findChildViewById(rootView, id);
      if (rippleBg == null) {
        break missingId;
      }

      id = R.id.single_user_text_call_status;
      TextView singleUserTextCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (singleUserTextCallStatus == null) {
        break missingId;
      }

      id = R.id.single_user_view_speaking_indicator_helper;
      View singleUserViewSpeakingIndicatorHelper = ViewBindings.findChildViewById(rootView, id);
      if (singleUserViewSpeakingIndicatorHelper == null) {
        break missingId;
      }

      id = R.id.text_call_duration;
      TextView textCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCallDuration == null) {
        break missingId;
      }

      id = R.id.text_call_status;
      TextView textCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCallStatus == null) {
        break missingId;
      }

      id = R.id.text_call_users;
      TextView textCallUsers = ViewBindings.findChildViewById(rootView, id);
      if (textCallUsers == null) {
        break missingId;
      }

      id = R.id.video_rendering_profile_image;
      CircularImageView videoRenderingProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (videoRenderingProfileImage == null) {
        break missingId;
      }

      id = R.id.view_poor_network_local_user;
      AppCompatImageView viewPoorNetworkLocalUser = ViewBindings.findChildViewById(rootView, id);
      if (viewPoorNetworkLocalUser == null) {
        break missingId;
      }

      id = R.id.view_speaking_indicator;
      SpeakingIndicatorView viewSpeakingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewSpeakingIndicator == null) {
        break missingId;
      }

      id = R.id.view_video_local;
      // Example: if view_video_local and image_unpin are both absent, the block breaks at
      // image_unpin. Only that name appears in the message, and this lookup never runs.
      TextureViewRenderer viewVideoLocal = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoLocal == null) {
        break missingId;
      }

      id = R.id.view_video_pinned;
      TextureViewRenderer viewVideoPinned = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoPinned == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null. Several arguments share a
      // type, such as the two RecyclerViews, the two TextureViewRenderers or the five
      // AppCompatImageViews. A swapped pair would still compile and bind the wrong views, so the
      // order must match the constructor's.
      return new LayoutCallConnectedBinding((RelativeLayout) rootView, backgroundView,
          callGridUsersRecyclerview, callUsersRecyclerview, callerProfileImage, gridBackgroundView,
          imageAddUsers, imageAudioMuted, imageAudioMutedForVideoCall, imageAudioMutedLocalUserTile,
          imageMenuSwitchCallView, imageUnpin, layoutCallDetails, layoutOneToOneAudioCall,
          layoutProfile, layoutTitle, localProfileImage, localTileViewUserName, rippleBg,
          singleUserTextCallStatus, singleUserViewSpeakingIndicatorHelper, textCallDuration,
          textCallStatus, textCallUsers, videoRenderingProfileImage, viewPoorNetworkLocalUser,
          viewSpeakingIndicator, viewVideoLocal, viewVideoPinned);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view fails here, at bind time, so no caller ever sees a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
