/*
 * Turns the layout_audio_device_list resource into one object that holds its views. The inflate
 * methods build the view tree and pass its root to bind. bind looks up each required child by id,
 * in order. It either returns a binding with the root LinearLayout and both children, or throws a
 * NullPointerException that names the first id it could not find.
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

public final class LayoutAudioDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView tickIcon;

  private LayoutAudioDeviceListBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceName,
      @NonNull ImageView tickIcon) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.tickIcon = tickIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. Attaching is left to
    // addView below, so passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_audio_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioDeviceListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.tick_icon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutAudioDeviceListBinding((LinearLayout) rootView, deviceName, tickIcon);
    }
    // The lookups run device_name first, so if both views are absent, only device_name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
