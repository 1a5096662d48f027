/*
 * Inflates row_preview_mobile_number, or takes an inflated root, and binds four required children
 * by id plus the root itself as rootLayout. Both inflate overloads end in bind. bind returns a
 * binding only when every lookup succeeds; otherwise it throws NullPointerException carrying the
 * resource name of the first id not found. The root must be a ConstraintLayout.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowPreviewMobileNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkSelection;

  @NonNull
  public final AppCompatTextView mobileNumber;

  @NonNull
  public final AppCompatTextView numberType;

  @NonNull
  public final AppCompatImageView phoneIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Called only from bind after all lookups succeed, so each of the five view fields is non-null.
   */
  private RowPreviewMobileNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkSelection, @NonNull AppCompatTextView mobileNumber,
      @NonNull AppCompatTextView numberType, @NonNull AppCompatImageView phoneIcon,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.checkSelection = checkSelection;
    this.mobileNumber = mobileNumber;
    this.numberType = numberType;
    this.phoneIcon = phoneIcon;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPreviewMobileNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPreviewMobileNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens through addView when attachToParent is
    // true, and that then requires a non-null parent.
    View root = inflater.inflate(R.layout.row_preview_mobile_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPreviewMobileNumberBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Assigning id before the lookup lets the code after the block name check_selection if it is
      // the one missing. When several views are absent, the first in this order is the one
      // reported.
      id = R.id.check_selection;
      CheckBox checkSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkSelection == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      AppCompatTextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.number_type;
      AppCompatTextView numberType = ViewBindings.findChildViewById(rootView, id);
      if (numberType == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      AppCompatImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      // rootLayout is the root view itself, cast rather than searched, so it equals getRoot(). A
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new RowPreviewMobileNumberBinding((ConstraintLayout) rootView, checkSelection,
          mobileNumber, numberType, phoneIcon, rootLayout);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
