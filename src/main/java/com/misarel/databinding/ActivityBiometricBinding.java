/*
 * Binds the activity_biometric layout. inflate builds the view tree from the layout resource and
 * passes the root to bind, which looks up three views by id and hands them, with the root cast to
 * RelativeLayout, to the private constructor. bind stops at the first absent id and throws
 * NullPointerException naming it; otherwise every field of the returned binding is non-null.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class ActivityBiometricBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgFingerprint;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final CustomTextView itemDescription;

  private ActivityBiometricBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgFingerprint, @NonNull ImageView imgLogo,
      @NonNull CustomTextView itemDescription) {
    this.rootView = rootView;
    this.imgFingerprint = imgFingerprint;
    this.imgLogo = imgLogo;
    this.itemDescription = itemDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiometricBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.img_fingerprint;
      ImageView imgFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (imgFingerprint == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.item_description;
      CustomTextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the three lookups, so a root of another type passes
      // them and then fails with ClassCastException.
      return new ActivityBiometricBinding((RelativeLayout) rootView, imgFingerprint, imgLogo,
          itemDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
