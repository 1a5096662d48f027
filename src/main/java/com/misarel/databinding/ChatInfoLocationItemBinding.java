/*
 * Wraps one inflated chat location row and exposes its required child views as final fields. Both
 * inflate overloads build the tree from R.layout.chat_info_location_item and pass the root to
 * bind. bind looks up each child by id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. The root LinearLayout is returned both by getRoot and as
 * rowChatLocation.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.RoundRectCornerImageView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ChatInfoLocationItemBinding implements ViewBinding {
  /**
   * The same view as rowChatLocation; bind casts the root itself into both roles.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icBalloon;

  @NonNull
  public final ImageView icStar;

  @NonNull
  public final ImageView imageLocSendStatus;

  @NonNull
  public final RoundRectCornerImageView imageLocationSend;

  @NonNull
  public final LinearLayout rowChatLocation;

  @NonNull
  public final AppCompatTextView textSendLocTime;

  @NonNull
  public final LinearLayout viewChatSendLoc;

  /**
   * A RelativeLayout, unlike the LinearLayout containers around it, so the layout must declare
   * this id on that class.
   */
  @NonNull
  public final RelativeLayout viewSendImg;

  /**
   * Private: only bind constructs this, once every lookup has succeeded.
   */
  private ChatInfoLocationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView icBalloon, @NonNull ImageView icStar,
      @NonNull ImageView imageLocSendStatus, @NonNull RoundRectCornerImageView imageLocationSend,
      @NonNull LinearLayout rowChatLocation, @NonNull AppCompatTextView textSendLocTime,
      @NonNull LinearLayout viewChatSendLoc, @NonNull RelativeLayout viewSendImg) {
    this.rootView = rootView;
    this.icBalloon = icBalloon;
    this.icStar = icStar;
    this.imageLocSendStatus = imageLocSendStatus;
    this.imageLocationSend = imageLocationSend;
    this.rowChatLocation = rowChatLocation;
    this.textSendLocTime = textSendLocTime;
    this.viewChatSendLoc = viewChatSendLoc;
    this.viewSendImg = viewSendImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a row with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's layout params apply without adding
    // the view yet.
    View root = inflater.inflate(R.layout.chat_info_location_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoLocationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks to the throw after this block, with id holding the id that failed.
    missingId: {
      // Assigning id before each lookup keeps the error message naming the view that was actually
      // missing.
      id = R.id.ic_balloon;
      // Only views below the root are searched; the result is cast to the declared type, so a
      // different class there throws ClassCastException.
      ShapeableImageView icBalloon = ViewBindings.findChildViewById(rootView, id);
      if (icBalloon == null) {
        break missingId;
      }

      id = R.id.ic_star;
      ImageView icStar = ViewBindings.findChildViewById(rootView, id);
      if (icStar == null) {
        break missingId;
      }

      id = R.id.image_loc_send_status;
      ImageView imageLocSendStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageLocSendStatus == null) {
        break missingId;
      }

      id = R.id.image_location_send;
      RoundRectCornerImageView imageLocationSend = ViewBindings.findChildViewById(rootView, id);
      if (imageLocationSend == null) {
        break missingId;
      }

      // The root is used directly because the search does not cover the root itself; a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout rowChatLocation = (LinearLayout) rootView;

      id = R.id.text_send_loc_time;
      AppCompatTextView textSendLocTime = ViewBindings.findChildViewById(rootView, id);
      if (textSendLocTime == null) {
        break missingId;
      }

      id = R.id.view_chat_send_loc;
      LinearLayout viewChatSendLoc = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSendLoc == null) {
        break missingId;
      }

      id = R.id.view_send_img;
      RelativeLayout viewSendImg = ViewBindings.findChildViewById(rootView, id);
      if (viewSendImg == null) {
        break missingId;
      }

      return new ChatInfoLocationItemBinding((LinearLayout) rootView, icBalloon, icStar,
          imageLocSendStatus, imageLocationSend, rowChatLocation, textSendLocTime, viewChatSendLoc,
          viewSendImg);
    }
    // getResourceName turns the numeric id into its qualified name, for example
    // package:id/view_send_img when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
