/*
 * Holds the views of the layout_call_not_connected resource, including a nested binding built over
 * the subtree with id layout_group_call_members_image. inflate builds the tree and hands its root
 * to bind. bind looks up eight child ids in order, binds that subtree with its own bind right
 * after finding it, and then builds this binding. The first id not found is named in a
 * NullPointerException. The root RelativeLayout serves both as rootView and as
 * layoutCallNotConnected.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contus.call.RippleBackgroundView;
import com.misarel.R;
import com.misarel.views.CircularImageView;

public final class LayoutCallNotConnectedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView callerProfileImage;

  @NonNull
  public final RelativeLayout layoutCallNotConnected;

  /**
   * Holds a binding rather than a view, so callers reach that subtree's children through its
   * fields.
   */
  @NonNull
  public final LayoutGroupCallMembersImageBinding layoutGroupCallMembersImage;

  @NonNull
  public final LinearLayout layoutOutgoingProfile;

  @NonNull
  public final CircularImageView receiverProfileImage;

  @NonNull
  public final RippleBackgroundView rippleBg;

  @NonNull
  public final TextView textCallStatus;

  @NonNull
  public final TextView textCallerName;

  @NonNull
  public final TextView textParticipantsName;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. It stores
   * references only; nothing is copied.
   */
  private LayoutCallNotConnectedBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView callerProfileImage,
      @NonNull RelativeLayout layoutCallNotConnected,
      @NonNull LayoutGroupCallMembersImageBinding layoutGroupCallMembersImage,
      @NonNull LinearLayout layoutOutgoingProfile,
      @NonNull CircularImageView receiverProfileImage, @NonNull RippleBackgroundView rippleBg,
      @NonNull TextView textCallStatus, @NonNull TextView textCallerName,
      @NonNull TextView textParticipantsName) {
    this.rootView = rootView;
    this.callerProfileImage = callerProfileImage;
    this.layoutCallNotConnected = layoutCallNotConnected;
    this.layoutGroupCallMembersImage = layoutGroupCallMembersImage;
    this.layoutOutgoingProfile = layoutOutgoingProfile;
    this.receiverProfileImage = receiverProfileImage;
    this.rippleBg = rippleBg;
    this.textCallStatus = textCallStatus;
    this.textCallerName = textCallerName;
    this.textParticipantsName = textParticipantsName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallNotConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallNotConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below attaches the root, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_call_not_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallNotConnectedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.caller_profile_image;
      CircularImageView callerProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (callerProfileImage == null) {
        break missingId;
      }

      // Reuses the root instead of looking it up, so this field can never be reported missing. The
      // cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutCallNotConnected = (RelativeLayout) rootView;

      id = R.id.layout_group_call_members_image;
      View layoutGroupCallMembersImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroupCallMembersImage == null) {
        break missingId;
      }
      // Runs immediately after its own lookup, before the remaining six ids are checked. Any
      // exception it throws is not caught by the labeled block, so it propagates without the
      // message built below.
      LayoutGroupCallMembersImageBinding binding_layoutGroupCallMembersImage = LayoutGroupCallMembersImageBinding.bind(layoutGroupCallMembersImage);

      id = R.id.layout_outgoing_profile;
      LinearLayout layoutOutgoingProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutgoingProfile == null) {
        break missingId;
      }

      id = R.id.receiver_profile_image;
      CircularImageView receiverProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (receiverProfileImage == null) {
        break missingId;
      }

      id = R.id.ripple_bg;
      RippleBackgroundView rippleBg = ViewBindings.findChildViewById(rootView, id);
      if (rippleBg == null) {
        break missingId;
      }

      id = R.id.text_call_status;
      TextView textCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCallStatus == null) {
        break missingId;
      }

      id = R.id.text_caller_name;
      TextView textCallerName = ViewBindings.findChildViewById(rootView, id);
      if (textCallerName == null) {
        break missingId;
      }

      id = R.id.text_participants_name;
      TextView textParticipantsName = ViewBindings.findChildViewById(rootView, id);
      if (textParticipantsName == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view found under layout_group_call_members_image.
      // The order must match the constructor, because both CircularImageViews and all three
      // TextViews share a type.
      return new LayoutCallNotConnectedBinding((RelativeLayout) rootView, callerProfileImage,
          layoutCallNotConnected, binding_layoutGroupCallMembersImage, layoutOutgoingProfile,
          receiverProfileImage, rippleBg, textCallStatus, textCallerName, textParticipantsName);
    }
    // Example: if caller_profile_image is absent, id still holds R.id.caller_profile_image, the
    // first lookup. The message then ends with its entry name, even if later views are missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
