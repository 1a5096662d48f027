/*
 * Inflates row_preview_send_contact, or takes an inflated root, and binds four required children
 * to final fields. Both inflate overloads end in bind, which looks each child up by id and throws
 * NullPointerException naming the first one not found. If all are found, it casts the root to
 * RelativeLayout and builds the binding. No public field refers to the root, so it is reachable
 * only through getRoot.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;

public final class RowPreviewSendContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView imageProfilePicture;

  @NonNull
  public final RecyclerView recyclerviewPhoneNumber;

  @NonNull
  public final AppCompatTextView textContactName;

  @NonNull
  public final View viewDivider;

  private RowPreviewSendContactBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView imageProfilePicture,
      @NonNull RecyclerView recyclerviewPhoneNumber, @NonNull AppCompatTextView textContactName,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imageProfilePicture = imageProfilePicture;
    this.recyclerviewPhoneNumber = recyclerviewPhoneNumber;
    this.textContactName = textContactName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPreviewSendContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPreviewSendContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, the explicit addView does it,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_preview_send_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPreviewSendContactBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is updated before every lookup so that a break carries the failing view's id. When
      // several views are missing, the earliest in this order is reported.
      id = R.id.image_profile_picture;
      CircularImageView imageProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageProfilePicture == null) {
        break missingId;
      }

      id = R.id.recyclerview_phone_number;
      RecyclerView recyclerviewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewPhoneNumber == null) {
        break missingId;
      }

      id = R.id.text_contact_name;
      AppCompatTextView textContactName = ViewBindings.findChildViewById(rootView, id);
      if (textContactName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new RowPreviewSendContactBinding((RelativeLayout) rootView, imageProfilePicture,
          recyclerviewPhoneNumber, textContactName, viewDivider);
    }
    // getResourceName gives the readable package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
