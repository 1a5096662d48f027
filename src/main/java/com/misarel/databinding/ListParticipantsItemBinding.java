/*
 * Holds the views of one participant row inside a ConstraintLayout root: a picture, name, status
 * and admin text views, and a divider. The inflate overloads create the row, optionally attach it
 * to the given parent, and hand it to bind. bind may also be called on a row inflated elsewhere.
 * It checks the five children in a fixed order and throws a NullPointerException naming the first
 * id it cannot find, so every child field of a returned binding is non-null.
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

public final class ListParticipantsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself rather than a child, so contentView and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final CircularImageView imageParticipantPicture;

  @NonNull
  public final AppCompatTextView textAdmin;

  @NonNull
  public final AppCompatTextView textParticipantName;

  @NonNull
  public final AppCompatTextView textParticipantStatus;

  /**
   * Typed as plain View, so the divider may be any kind of view in the layout.
   */
  @NonNull
  public final View viewDivider;

  private ListParticipantsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView,
      @NonNull CircularImageView imageParticipantPicture, @NonNull AppCompatTextView textAdmin,
      @NonNull AppCompatTextView textParticipantName,
      @NonNull AppCompatTextView textParticipantStatus, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.imageParticipantPicture = imageParticipantPicture;
    this.textAdmin = textAdmin;
    this.textParticipantName = textParticipantName;
    this.textParticipantStatus = textParticipantStatus;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListParticipantsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListParticipantsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. Passing true for attachToParent
    // adds the row afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_participants_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListParticipantsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when child views are also missing.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      id = R.id.image_participant_picture;
      CircularImageView imageParticipantPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageParticipantPicture == null) {
        break missingId;
      }

      id = R.id.text_admin;
      AppCompatTextView textAdmin = ViewBindings.findChildViewById(rootView, id);
      if (textAdmin == null) {
        break missingId;
      }

      id = R.id.text_participant_name;
      AppCompatTextView textParticipantName = ViewBindings.findChildViewById(rootView, id);
      if (textParticipantName == null) {
        break missingId;
      }

      id = R.id.text_participant_status;
      AppCompatTextView textParticipantStatus = ViewBindings.findChildViewById(rootView, id);
      if (textParticipantStatus == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ListParticipantsItemBinding((ConstraintLayout) rootView, contentView,
          imageParticipantPicture, textAdmin, textParticipantName, textParticipantStatus,
          viewDivider);
    }
    // Only reached by a break, with id still set to the lookup that returned null. getResourceName
    // turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
