/*
 * Binds the custom_snack_bar layout, a RelativeLayout root with a message text and a layout
 * holding "not now" and "ok" text views. inflate builds the tree from the layout, and bind pulls
 * each child out by id, throwing with the id's resource name when one is absent. The binding keeps
 * no state beyond these final view references.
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

import com.misarel.R;

public final class CustomSnackBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView buttonNotNow;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final TextView snackbarText;

  private CustomSnackBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull TextView buttonNotNow,
      @NonNull TextView buttonOk, @NonNull TextView snackbarText) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.buttonNotNow = buttonNotNow;
    this.buttonOk = buttonOk;
    this.snackbarText = snackbarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view itself. The method adds it afterwards,
    // so each path makes at most one addView call.
    View root = inflater.inflate(R.layout.custom_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackBarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order button_layout, button_not_now, button_ok, snackbar_text. With
    // both buttons missing, only button_not_now is reported, because the block exits at the first
    // null.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_not_now;
      TextView buttonNotNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotNow == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.snackbar_text;
      TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
      if (snackbarText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, which is what backs the
      // @NonNull marks on the fields.
      return new CustomSnackBarBinding((RelativeLayout) rootView, buttonLayout, buttonNotNow,
          buttonOk, snackbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
