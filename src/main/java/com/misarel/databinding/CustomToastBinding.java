/*
 * Binds the custom_toast layout, whose LinearLayout root carries a single message text view. bind
 * looks up only the message by id. toastLayout is not searched for but taken from the root, so
 * getRoot() and toastLayout return the same object.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class CustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView customToastMessage;

  @NonNull
  public final LinearLayout toastLayout;

  private CustomToastBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView customToastMessage, @NonNull LinearLayout toastLayout) {
    this.rootView = rootView;
    this.customToastMessage = customToastMessage;
    this.toastLayout = toastLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The message is the only child looked up, so it is also the only id that can appear in the
      // missing-view exception.
      id = R.id.custom_toast_message;
      AppCompatTextView customToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (customToastMessage == null) {
        break missingId;
      }

      // The root view itself is the toast layout
      LinearLayout toastLayout = (LinearLayout) rootView;

      // rootView was already cast to LinearLayout for toastLayout before this point. A root of
      // another type therefore fails there with ClassCastException before the constructor runs.
      return new CustomToastBinding((LinearLayout) rootView, customToastMessage, toastLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
