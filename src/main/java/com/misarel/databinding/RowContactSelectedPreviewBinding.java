/*
 * Holds the four child views of the row_contact_selected_preview layout, whose root is a
 * ConstraintLayout. inflate always inflates detached, attaches the root by hand when asked, and
 * then calls bind. bind resolves the ids in declaration order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;

public final class RowContactSelectedPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView imageProfilePicture;

  /**
   * A ConstraintLayout inside the root, not the root itself, because findChildViewById searches
   * only below the view it is given.
   */
  @NonNull
  public final ConstraintLayout profileViewLayout;

  @NonNull
  public final CircularImageView removeContactIcon;

  @NonNull
  public final AppCompatTextView textContactName;

  /**
   * Private, so only bind creates instances, once all four lookups have passed their null checks.
   */
  private RowContactSelectedPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView imageProfilePicture,
      @NonNull ConstraintLayout profileViewLayout,
      @NonNull CircularImageView removeContactIcon,
      @NonNull AppCompatTextView textContactName) {
    this.rootView = rootView;
    this.imageProfilePicture = imageProfilePicture;
    this.profileViewLayout = profileViewLayout;
    this.removeContactIcon = removeContactIcon;
    this.textContactName = textContactName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactSelectedPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactSelectedPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the result is always this layout's root; parent only supplies
    // LayoutParams for it.
    View root = inflater.inflate(R.layout.row_contact_selected_preview, parent, false);
    // A true flag with a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactSelectedPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before it searches, so a break leaves the failing id for the message
    // below.
    missingId: {
      id = R.id.image_profile_picture;
      CircularImageView imageProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageProfilePicture == null) {
        break missingId;
      }

      id = R.id.profile_view_layout;
      ConstraintLayout profileViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileViewLayout == null) {
        break missingId;
      }

      id = R.id.remove_contact_icon;
      CircularImageView removeContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeContactIcon == null) {
        break missingId;
      }

      id = R.id.text_contact_name;
      AppCompatTextView textContactName = ViewBindings.findChildViewById(rootView, id);
      if (textContactName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after every
      // lookup has succeeded.
      return new RowContactSelectedPreviewBinding((ConstraintLayout) rootView, imageProfilePicture,
          profileViewLayout, removeContactIcon, textContactName);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
