/*
 * Inflates row_pick_contact, or takes an inflated root, and resolves three required children by id
 * into final fields, plus the root itself as viewNumber. Both inflate overloads end in bind, which
 * throws NullPointerException naming the first missing id and otherwise builds the binding. The
 * root must be a LinearLayout.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class RowPickContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxUser;

  @NonNull
  public final View noDivider;

  @NonNull
  public final CustomTextView textNumber;

  @NonNull
  public final LinearLayout viewNumber;

  private RowPickContactBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxUser,
      @NonNull View noDivider, @NonNull CustomTextView textNumber,
      @NonNull LinearLayout viewNumber) {
    this.rootView = rootView;
    this.checkboxUser = checkboxUser;
    this.noDivider = noDivider;
    this.textNumber = textNumber;
    this.viewNumber = viewNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPickContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPickContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached to here. The addView below attaches
    // only when asked, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_pick_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPickContactBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that a break reports that view. The order checkbox_user,
      // no_divider, text_number decides which name is reported when several are absent.
      id = R.id.checkbox_user;
      CheckBox checkboxUser = ViewBindings.findChildViewById(rootView, id);
      if (checkboxUser == null) {
        break missingId;
      }

      id = R.id.no_divider;
      View noDivider = ViewBindings.findChildViewById(rootView, id);
      if (noDivider == null) {
        break missingId;
      }

      id = R.id.text_number;
      CustomTextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      // The root doubles as viewNumber, so getRoot and viewNumber return the same LinearLayout. A
      // root of any other type fails this cast with ClassCastException.
      LinearLayout viewNumber = (LinearLayout) rootView;

      return new RowPickContactBinding((LinearLayout) rootView, checkboxUser, noDivider, textNumber,
          viewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
