/*
 * Binds the notification-alerts layout, whose LinearLayout root holds four groups of views named
 * for mute, popup, sound and vibration, each group being a RelativeLayout, an ImageView and a
 * CustomTextView. bind resolves all twelve children by ID in a fixed order (images first, then
 * layouts, then texts) and throws on the first one not found. The inflate overloads only create
 * the tree and hand its root to bind. The resulting holder is immutable and exposes each view as a
 * public final field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class FragmentNotificationAlertsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The twelve public fields cover three kinds of view across the same four names, so changing one
   * name's views touches three fields, three constructor parameters and three lookups in bind.
   */
  @NonNull
  public final ImageView imageMuteNotification;

  @NonNull
  public final ImageView imageNotificationPopup;

  @NonNull
  public final ImageView imageNotificationSound;

  @NonNull
  public final ImageView imageVibration;

  @NonNull
  public final RelativeLayout layoutMuteNotification;

  @NonNull
  public final RelativeLayout layoutNotificationPopup;

  @NonNull
  public final RelativeLayout layoutNotificationSound;

  @NonNull
  public final RelativeLayout layoutVibration;

  @NonNull
  public final CustomTextView textMuteNotification;

  @NonNull
  public final CustomTextView textNotificationPopup;

  @NonNull
  public final CustomTextView textNotificationSound;

  @NonNull
  public final CustomTextView textVibration;

  /**
   * Takes the twelve views plus the root in the same order bind finds them; several share a type,
   * so a misordered argument compiles but assigns the wrong view.
   */
  private FragmentNotificationAlertsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageMuteNotification, @NonNull ImageView imageNotificationPopup,
      @NonNull ImageView imageNotificationSound, @NonNull ImageView imageVibration,
      @NonNull RelativeLayout layoutMuteNotification,
      @NonNull RelativeLayout layoutNotificationPopup,
      @NonNull RelativeLayout layoutNotificationSound, @NonNull RelativeLayout layoutVibration,
      @NonNull CustomTextView textMuteNotification,
      @NonNull CustomTextView textNotificationPopup,
      @NonNull CustomTextView textNotificationSound, @NonNull CustomTextView textVibration) {
    this.rootView = rootView;
    this.imageMuteNotification = imageMuteNotification;
    this.imageNotificationPopup = imageNotificationPopup;
    this.imageNotificationSound = imageNotificationSound;
    this.imageVibration = imageVibration;
    this.layoutMuteNotification = layoutMuteNotification;
    this.layoutNotificationPopup = layoutNotificationPopup;
    this.layoutNotificationSound = layoutNotificationSound;
    this.layoutVibration = layoutVibration;
    this.textMuteNotification = textMuteNotification;
    this.textNotificationPopup = textNotificationPopup;
    this.textNotificationSound = textNotificationSound;
    this.textVibration = textVibration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the root gets layout parameters from
    // parent either way but is added to it only when asked; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notification_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationAlertsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each of the twelve lookups, so whichever break ends the block
    // leaves it holding the ID that failed.
    missingId: {
      id = R.id.image_mute_notification;
      ImageView imageMuteNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageMuteNotification == null) {
        break missingId;
      }

      id = R.id.image_notification_popup;
      ImageView imageNotificationPopup = ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationPopup == null) {
        break missingId;
      }

      id = R.id.image_notification_sound;
      ImageView imageNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (imageNotificationSound == null) {
        break missingId;
      }

      id = R.id.image_vibration;
      ImageView imageVibration = ViewBindings.findChildViewById(rootView, id);
      if (imageVibration == null) {
        break missingId;
      }

      // The layout lookups begin only after all four images are found, so an absent image hides
      // any absent layout from the error message.
      id = R.id.layout_mute_notification;
      RelativeLayout layoutMuteNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutMuteNotification == null) {
        break missingId;
      }

      id = R.id.layout_notification_popup;
      RelativeLayout layoutNotificationPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationPopup == null) {
        break missingId;
      }

      id = R.id.layout_notification_sound;
      RelativeLayout layoutNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationSound == null) {
        break missingId;
      }

      id = R.id.layout_vibration;
      RelativeLayout layoutVibration = ViewBindings.findChildViewById(rootView, id);
      if (layoutVibration == null) {
        break missingId;
      }

      // Last group: for example, if text_notification_sound is absent the method throws at the
      // eleventh lookup, naming that ID, and text_vibration is never looked up.
      id = R.id.text_mute_notification;
      CustomTextView textMuteNotification = ViewBindings.findChildViewById(rootView, id);
      if (textMuteNotification == null) {
        break missingId;
      }

      id = R.id.text_notification_popup;
      CustomTextView textNotificationPopup = ViewBindings.findChildViewById(rootView, id);
      if (textNotificationPopup == null) {
        break missingId;
      }

      id = R.id.text_notification_sound;
      CustomTextView textNotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (textNotificationSound == null) {
        break missingId;
      }

      id = R.id.text_vibration;
      CustomTextView textVibration = ViewBindings.findChildViewById(rootView, id);
      if (textVibration == null) {
        break missingId;
      }

      // All twelve views were found; the root is cast to LinearLayout without a prior type check.
      return new FragmentNotificationAlertsBinding((LinearLayout) rootView, imageMuteNotification,
          imageNotificationPopup, imageNotificationSound, imageVibration, layoutMuteNotification,
          layoutNotificationPopup, layoutNotificationSound, layoutVibration,
          textMuteNotification, textNotificationPopup, textNotificationSound, textVibration);
    }
    // getResourceName turns the numeric ID into its package:id/name form, which makes the message
    // readable where a bare integer would not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
