/*
 * Binds the OTP bottom-sheet layout to typed view references. The inflate methods build the view
 * tree and pass its root to bind. bind looks up each required child by id, wraps the included OTP
 * view in its own binding object and stores everything in final fields. A caller can either
 * inflate through this class or hand bind an already inflated root. The view references in the
 * resulting object stay fixed, and a missing child stops binding with an exception that names its
 * id.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class FragmentBottomSheetOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView cancel;

  @NonNull
  public final LinearLayout otpLayout;

  @NonNull
  public final OtpViewBinding otpview;

  @NonNull
  public final CustomTextView resendOtp;

  @NonNull
  public final CustomTextView verifyOtp;

  private FragmentBottomSheetOtpBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView cancel, @NonNull LinearLayout otpLayout,
      @NonNull OtpViewBinding otpview, @NonNull CustomTextView resendOtp,
      @NonNull CustomTextView verifyOtp) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.otpLayout = otpLayout;
    this.otpview = otpview;
    this.resendOtp = resendOtp;
    this.verifyOtp = verifyOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because inflating with true would return the parent
    // instead of the layout root that bind needs. The parent still supplies layout params, and
    // attaching happens on the next line, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetOtpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // This id comes from another package's R class rather than this module's R, so that class's
      // id must match the one in the layout.
      id = com.mirrorfly.uikit.R.id.cancel;
      CustomTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.otp_layout;
      LinearLayout otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      id = R.id.otpview;
      View otpview = ViewBindings.findChildViewById(rootView, id);
      if (otpview == null) {
        break missingId;
      }
      // The included layout is wrapped before the later lookups run, and any exception from its
      // bind passes straight up uncaught.
      OtpViewBinding binding_otpview = OtpViewBinding.bind(otpview);

      id = R.id.resend_otp;
      CustomTextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.verify_otp;
      CustomTextView verifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (verifyOtp == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's root LinearLayout; any other type raises
      // ClassCastException.
      return new FragmentBottomSheetOtpBinding((LinearLayout) rootView, cancel, otpLayout,
          binding_otpview, resendOtp, verifyOtp);
    }
    // This code is reached only by a break, so id still holds the lookup that failed first. For
    // example, if otp_layout and verify_otp are both missing, the message names otp_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
