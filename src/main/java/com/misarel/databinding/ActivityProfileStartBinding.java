/*
 * Holds typed references to the views of the profile screen: picture, name, status, mobile number,
 * email, their dividers and a centered-title toolbar. inflate builds the tree from
 * R.layout.activity_profile_start and passes it to bind. bind resolves all eighteen required
 * children in a fixed order and either returns a filled instance or throws NullPointerException
 * naming the first missing id. The toolbar is wrapped in a ToolbarTitleCenterViewBinding, so its
 * children are reached through the toolbar field. Every field is final and set once in the private
 * constructor, so an instance never holds a null view.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomEditText;
import com.misarel.views.CustomTextView;

public final class ActivityProfileStartBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a RelativeLayout, since it casts to one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView changeProfileImage;

  @NonNull
  public final RelativeLayout circularProfileImageLayout;

  @NonNull
  public final LinearLayout currentMobileNumberView;

  @NonNull
  public final LinearLayout currentStatusView;

  @NonNull
  public final CustomTextView editMobileNumber;

  /**
   * An AppCompatEditText, while the email field below uses CustomEditText; bind checks each
   * against its own type.
   */
  @NonNull
  public final AppCompatEditText editProfileName;

  @NonNull
  public final CircularImageView imageProfilePicture;

  /**
   * Divider views are typed as plain View, so any view class under these ids passes the lookup.
   */
  @NonNull
  public final View mobileLineView;

  @NonNull
  public final View statusDivider;

  @NonNull
  public final CustomTextView textEdit;

  @NonNull
  public final CustomEditText textEmail;

  @NonNull
  public final CustomTextView textSync;

  /**
   * A nested binding of a different type from the CommonToolbarBinding fields in the other
   * bindings shown, found under R.id.toolbar rather than R.id.tool_bar.
   */
  @NonNull
  public final ToolbarTitleCenterViewBinding toolbar;

  @NonNull
  public final CustomTextView txtCurrentStatus;

  @NonNull
  public final CustomTextView txtEmailView;

  @NonNull
  public final CustomTextView txtMobileNoView;

  @NonNull
  public final LinearLayout viewEmail;

  @NonNull
  public final View viewLineEmail;

  /**
   * Private, so bind is the only way to build an instance; the parameter order matches the order
   * of the lookups in bind.
   */
  private ActivityProfileStartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView changeProfileImage,
      @NonNull RelativeLayout circularProfileImageLayout,
      @NonNull LinearLayout currentMobileNumberView, @NonNull LinearLayout currentStatusView,
      @NonNull CustomTextView editMobileNumber, @NonNull AppCompatEditText editProfileName,
      @NonNull CircularImageView imageProfilePicture, @NonNull View mobileLineView,
      @NonNull View statusDivider, @NonNull CustomTextView textEdit,
      @NonNull CustomEditText textEmail, @NonNull CustomTextView textSync,
      @NonNull ToolbarTitleCenterViewBinding toolbar, @NonNull CustomTextView txtCurrentStatus,
      @NonNull CustomTextView txtEmailView, @NonNull CustomTextView txtMobileNoView,
      @NonNull LinearLayout viewEmail, @NonNull View viewLineEmail) {
    this.rootView = rootView;
    this.changeProfileImage = changeProfileImage;
    this.circularProfileImageLayout = circularProfileImageLayout;
    this.currentMobileNumberView = currentMobileNumberView;
    this.currentStatusView = currentStatusView;
    this.editMobileNumber = editMobileNumber;
    this.editProfileName = editProfileName;
    this.imageProfilePicture = imageProfilePicture;
    this.mobileLineView = mobileLineView;
    this.statusDivider = statusDivider;
    this.textEdit = textEdit;
    this.textEmail = textEmail;
    this.textSync = textSync;
    this.toolbar = toolbar;
    this.txtCurrentStatus = txtCurrentStatus;
    this.txtEmailView = txtEmailView;
    this.txtMobileNoView = txtMobileNoView;
    this.viewEmail = viewEmail;
    this.viewLineEmail = viewLineEmail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; with attachToParent true, the addView below
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileStartBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, and the first null one ends the block; if edit_profile_name
    // and text_email are both missing, only edit_profile_name is reported, since it is checked
    // first.
    missingId: {
      id = R.id.change_profile_image;
      // Each result is assigned to its declared type, so a view of a different class under this id
      // throws ClassCastException instead of the missing-view error.
      ImageView changeProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (changeProfileImage == null) {
        break missingId;
      }

      id = R.id.circular_profile_image_layout;
      RelativeLayout circularProfileImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (circularProfileImageLayout == null) {
        break missingId;
      }

      id = R.id.current_mobile_number_view;
      LinearLayout currentMobileNumberView = ViewBindings.findChildViewById(rootView, id);
      if (currentMobileNumberView == null) {
        break missingId;
      }

      id = R.id.current_status_view;
      LinearLayout currentStatusView = ViewBindings.findChildViewById(rootView, id);
      if (currentStatusView == null) {
        break missingId;
      }

      id = R.id.edit_mobile_number;
      CustomTextView editMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (editMobileNumber == null) {
        break missingId;
      }

      id = R.id.edit_profile_name;
      AppCompatEditText editProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileName == null) {
        break missingId;
      }

      id = R.id.image_profile_picture;
      CircularImageView imageProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageProfilePicture == null) {
        break missingId;
      }

      id = R.id.mobile_line_view;
      View mobileLineView = ViewBindings.findChildViewById(rootView, id);
      if (mobileLineView == null) {
        break missingId;
      }

      id = R.id.status_divider;
      View statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.text_edit;
      CustomTextView textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      id = R.id.text_email;
      CustomEditText textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_sync;
      CustomTextView textSync = ViewBindings.findChildViewById(rootView, id);
      if (textSync == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is bound as soon as it is found, before the remaining text views are
      // checked, and the constructor stores this binding rather than the raw view.
      ToolbarTitleCenterViewBinding binding_toolbar = ToolbarTitleCenterViewBinding.bind(toolbar);

      id = R.id.txt_current_status;
      CustomTextView txtCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentStatus == null) {
        break missingId;
      }

      id = R.id.txt_email_view;
      CustomTextView txtEmailView = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailView == null) {
        break missingId;
      }

      id = R.id.txt_mobile_no_view;
      CustomTextView txtMobileNoView = ViewBindings.findChildViewById(rootView, id);
      if (txtMobileNoView == null) {
        break missingId;
      }

      id = R.id.view_email;
      LinearLayout viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_line_email;
      View viewLineEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEmail == null) {
        break missingId;
      }

      // The root cast runs only after all eighteen lookups pass; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ActivityProfileStartBinding((RelativeLayout) rootView, changeProfileImage,
          circularProfileImageLayout, currentMobileNumberView, currentStatusView,
          editMobileNumber, editProfileName, imageProfilePicture, mobileLineView, statusDivider,
          textEdit, textEmail, textSync, binding_toolbar, txtCurrentStatus, txtEmailView,
          txtMobileNoView, viewEmail, viewLineEmail);
    }
    // Reached only through a break, with id holding the lookup that returned null; getResourceName
    // gives a name of the form package:id/view_email, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
