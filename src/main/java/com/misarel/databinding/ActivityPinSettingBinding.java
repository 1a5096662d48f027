/*
 * Holds typed references to the views of the PIN settings screen, so callers reach each one
 * without looking it up again. The inflate methods build the view tree from
 * R.layout.activity_pin_setting and pass it to bind. bind resolves every required child by id in a
 * fixed order and either returns a filled instance or throws on the first view it cannot find. The
 * included toolbar is wrapped in its own CommonToolbarBinding, so its children are reached through
 * the toolBar field rather than directly.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class ActivityPinSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
   * RelativeLayout to fill this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat biometricTogglePin;

  @NonNull
  public final LinearLayout changePinLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RelativeLayout layoutDeleteAccount;

  @NonNull
  public final LinearLayout llFingerPrint;

  /**
   * Typed as plain View, so any view class placed under this id passes the lookup in bind.
   */
  @NonNull
  public final View llFingerPrintView;

  @NonNull
  public final TextView pinMessageText;

  @NonNull
  public final LinearLayout setChangePinLayout;

  @NonNull
  public final LinearLayout setPinLayout;

  @NonNull
  public final SwitchCompat togglePin;

  /**
   * A nested binding, not a view; its root is the view found under R.id.tool_bar.
   */
  @NonNull
  public final CommonToolbarBinding toolBar;

  @NonNull
  public final CustomTextView txtTitle;

  /**
   * Private, so bind is the only way to build an instance, and every field is set once from a view
   * already checked as non-null.
   */
  private ActivityPinSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat biometricTogglePin, @NonNull LinearLayout changePinLayout,
      @NonNull LinearLayout layout, @NonNull RelativeLayout layoutDeleteAccount,
      @NonNull LinearLayout llFingerPrint, @NonNull View llFingerPrintView,
      @NonNull TextView pinMessageText, @NonNull LinearLayout setChangePinLayout,
      @NonNull LinearLayout setPinLayout, @NonNull SwitchCompat togglePin,
      @NonNull CommonToolbarBinding toolBar, @NonNull CustomTextView txtTitle) {
    this.rootView = rootView;
    this.biometricTogglePin = biometricTogglePin;
    this.changePinLayout = changePinLayout;
    this.layout = layout;
    this.layoutDeleteAccount = layoutDeleteAccount;
    this.llFingerPrint = llFingerPrint;
    this.llFingerPrintView = llFingerPrintView;
    this.pinMessageText = pinMessageText;
    this.setChangePinLayout = setChangePinLayout;
    this.setPinLayout = setPinLayout;
    this.togglePin = togglePin;
    this.toolBar = toolBar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and its XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params that suit it; attaching is always
    // left to the addView below, so with attachToParent true a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_pin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first one in this
    // order is reported; if both change_pin_layout and txt_title are missing, the message names
    // change_pin_layout.
    missingId: {
      id = R.id.biometric_toggle_pin;
      // Each result is assigned to its declared type, so a view of another class under this id
      // fails with ClassCastException instead of the missing-view error.
      SwitchCompat biometricTogglePin = ViewBindings.findChildViewById(rootView, id);
      if (biometricTogglePin == null) {
        break missingId;
      }

      id = R.id.change_pin_layout;
      LinearLayout changePinLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePinLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_delete_account;
      RelativeLayout layoutDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteAccount == null) {
        break missingId;
      }

      id = R.id.ll_finger_print;
      LinearLayout llFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (llFingerPrint == null) {
        break missingId;
      }

      id = R.id.ll_finger_print_view;
      View llFingerPrintView = ViewBindings.findChildViewById(rootView, id);
      if (llFingerPrintView == null) {
        break missingId;
      }

      id = R.id.pin_message_text;
      TextView pinMessageText = ViewBindings.findChildViewById(rootView, id);
      if (pinMessageText == null) {
        break missingId;
      }

      id = R.id.set_change_pin_layout;
      LinearLayout setChangePinLayout = ViewBindings.findChildViewById(rootView, id);
      if (setChangePinLayout == null) {
        break missingId;
      }

      id = R.id.set_pin_layout;
      LinearLayout setPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (setPinLayout == null) {
        break missingId;
      }

      id = R.id.toggle_pin;
      SwitchCompat togglePin = ViewBindings.findChildViewById(rootView, id);
      if (togglePin == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // The toolbar view is handed to CommonToolbarBinding.bind at once, before txt_title is
      // looked up, and the constructor stores that binding rather than the raw view.
      CommonToolbarBinding binding_toolBar = CommonToolbarBinding.bind(toolBar);

      id = R.id.txt_title;
      CustomTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a RelativeLayout; any other root throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityPinSettingBinding((RelativeLayout) rootView, biometricTogglePin,
          changePinLayout, layout, layoutDeleteAccount, llFingerPrint, llFingerPrintView,
          pinMessageText, setChangePinLayout, setPinLayout, togglePin, binding_toolBar, txtTitle);
    }
    // Reached only through a break, when id still holds the id of the view that was not found;
    // getResourceName turns it into a name of the form package:id/toggle_pin for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
