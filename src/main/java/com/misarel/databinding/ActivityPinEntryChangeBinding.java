/*
 * Binds the PIN change screen's layout to typed view references, including a nested binding for an
 * included toolbar. The inflate overloads load R.layout.activity_pin_entry_change and pass the
 * root to bind. bind resolves ten child ids in a fixed order and then either returns a fully
 * populated holder or throws, naming the first id it did not find. Fields are final and set only
 * in the private constructor, so every instance comes from bind.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class ActivityPinEntryChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText confirmPin;

  @NonNull
  public final LinearLayout confirmPinLayout;

  @NonNull
  public final LinearLayout newPinLayout;

  @NonNull
  public final LinearLayout oldLayout;

  @NonNull
  public final AppCompatEditText oldPin;

  @NonNull
  public final LinearLayout otpLayout;

  @NonNull
  public final CustomTextView resendOtp;

  @NonNull
  public final AppCompatTextView saveBtn;

  @NonNull
  public final AppCompatEditText setPin;

  /**
   * Holds a nested binding rather than a plain View, so the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final CommonToolbarBinding toolBar;

  private ActivityPinEntryChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText confirmPin, @NonNull LinearLayout confirmPinLayout,
      @NonNull LinearLayout newPinLayout, @NonNull LinearLayout oldLayout,
      @NonNull AppCompatEditText oldPin, @NonNull LinearLayout otpLayout,
      @NonNull CustomTextView resendOtp, @NonNull AppCompatTextView saveBtn,
      @NonNull AppCompatEditText setPin, @NonNull CommonToolbarBinding toolBar) {
    this.rootView = rootView;
    this.confirmPin = confirmPin;
    this.confirmPinLayout = confirmPinLayout;
    this.newPinLayout = newPinLayout;
    this.oldLayout = oldLayout;
    this.oldPin = oldPin;
    this.otpLayout = otpLayout;
    this.resendOtp = resendOtp;
    this.saveBtn = saveBtn;
    this.setPin = setPin;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinEntryChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinEntryChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the return value as the
    // layout root; addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pin_entry_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinEntryChangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.confirm_pin;
      AppCompatEditText confirmPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmPin == null) {
        break missingId;
      }

      id = R.id.confirmPin_layout;
      LinearLayout confirmPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPinLayout == null) {
        break missingId;
      }

      id = R.id.newPin_layout;
      LinearLayout newPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPinLayout == null) {
        break missingId;
      }

      id = R.id.old_layout;
      LinearLayout oldLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldLayout == null) {
        break missingId;
      }

      id = R.id.old_pin;
      AppCompatEditText oldPin = ViewBindings.findChildViewById(rootView, id);
      if (oldPin == null) {
        break missingId;
      }

      id = R.id.otp_layout;
      LinearLayout otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      CustomTextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.save_btn;
      AppCompatTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.set_pin;
      AppCompatEditText setPin = ViewBindings.findChildViewById(rootView, id);
      if (setPin == null) {
        break missingId;
      }

      // Looked up as a plain View and passed to CommonToolbarBinding.bind, which produces the
      // nested binding stored in toolBar; that call runs only after every other lookup has
      // succeeded.
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      CommonToolbarBinding binding_toolBar = CommonToolbarBinding.bind(toolBar);

      // Reached only when all ten lookups found a view; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityPinEntryChangeBinding((RelativeLayout) rootView, confirmPin,
          confirmPinLayout, newPinLayout, oldLayout, oldPin, otpLayout, resendOtp, saveBtn, setPin,
          binding_toolBar);
    }
    // Turns the numeric id into its resource name for the message, so if old_pin and otp_layout
    // are both absent, the lookups stop at old_pin and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
