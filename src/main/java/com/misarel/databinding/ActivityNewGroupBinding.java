/*
 * Binds the new-group screen layout, whose root is a `RelativeLayout`, to typed references.
 * `inflate` creates the tree and optionally attaches it, then passes the root to `bind`. `bind`
 * checks ten children by resource id in a fixed order and throws with the first missing id's name.
 * One child is an included toolbar layout, which is wrapped by `ActionToolbarBinding.bind` so that
 * it is exposed as a nested binding. The public `rootView` field and `getRoot` both return the
 * root object itself.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomTextView;

public final class ActivityNewGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView changeProfileImage;

  @NonNull
  public final RelativeLayout circularProfileImageLayout;

  @NonNull
  public final EmojiAppCompatEditText editNewGroupName;

  @NonNull
  public final FrameLayout emojicons;

  @NonNull
  public final CircularImageView imgGroup;

  @NonNull
  public final ImageView imgSmiley;

  @NonNull
  public final LinearLayout newGroupView;

  /**
   * Taken by casting the root in `bind`, not found by an id lookup, so it can never trigger the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds a binding of the included layout rather than a `View`; the included layout's children
   * are reached through it.
   */
  @NonNull
  public final ActionToolbarBinding toolbarInclude;

  @NonNull
  public final CustomTextView txtSize;

  @NonNull
  public final LinearLayout viewEditor;

  /**
   * Private; only `bind` calls it, and it passes the same root object for both `rootLayout` and
   * `rootView`.
   */
  private ActivityNewGroupBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView changeProfileImage, @NonNull RelativeLayout circularProfileImageLayout,
      @NonNull EmojiAppCompatEditText editNewGroupName, @NonNull FrameLayout emojicons,
      @NonNull CircularImageView imgGroup, @NonNull ImageView imgSmiley,
      @NonNull LinearLayout newGroupView, @NonNull RelativeLayout rootView,
      @NonNull ActionToolbarBinding toolbarInclude, @NonNull CustomTextView txtSize,
      @NonNull LinearLayout viewEditor) {
    this.rootLayout = rootLayout;
    this.changeProfileImage = changeProfileImage;
    this.circularProfileImageLayout = circularProfileImageLayout;
    this.editNewGroupName = editNewGroupName;
    this.emojicons = emojicons;
    this.imgGroup = imgGroup;
    this.imgSmiley = imgSmiley;
    this.newGroupView = newGroupView;
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.txtSize = txtSize;
    this.viewEditor = viewEditor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityNewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand with `addView` rather than by the inflater. A true `attachToParent`
   * needs a non-null parent, or `addView` throws `NullPointerException`.
   */
  @NonNull
  public static ActivityNewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // `id` is updated before every lookup, so when a `break` leaves the block it names the child
    // that was not found.
    missingId: {
      id = R.id.change_profile_image;
      ImageView changeProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (changeProfileImage == null) {
        break missingId;
      }

      id = R.id.circular_profile_image_layout;
      RelativeLayout circularProfileImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (circularProfileImageLayout == null) {
        break missingId;
      }

      id = R.id.edit_new_group_name;
      // The variable's declared type fixes the cast applied by `findChildViewById`. A view with
      // this id but of another class throws `ClassCastException` instead of reporting a missing
      // view.
      EmojiAppCompatEditText editNewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (editNewGroupName == null) {
        break missingId;
      }

      id = R.id.emojicons;
      FrameLayout emojicons = ViewBindings.findChildViewById(rootView, id);
      if (emojicons == null) {
        break missingId;
      }

      id = R.id.img_group;
      CircularImageView imgGroup = ViewBindings.findChildViewById(rootView, id);
      if (imgGroup == null) {
        break missingId;
      }

      id = R.id.img_smiley;
      ImageView imgSmiley = ViewBindings.findChildViewById(rootView, id);
      if (imgSmiley == null) {
        break missingId;
      }

      id = R.id.new_group_view;
      LinearLayout newGroupView = ViewBindings.findChildViewById(rootView, id);
      if (newGroupView == null) {
        break missingId;
      }

      // Casting here means a root that is not a `RelativeLayout` throws `ClassCastException` after
      // the first seven children were found, before the toolbar lookup.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.toolbarInclude;
      // Only the included layout's root is checked for null here, as a plain `View`; its contents
      // are left to `ActionToolbarBinding.bind`.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The nested binding is built at once, so it runs before `txt_size` and `view_editor` are
      // looked up.
      ActionToolbarBinding binding_toolbarInclude = ActionToolbarBinding.bind(toolbarInclude);

      id = R.id.txt_size;
      CustomTextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      id = R.id.view_editor;
      LinearLayout viewEditor = ViewBindings.findChildViewById(rootView, id);
      if (viewEditor == null) {
        break missingId;
      }

      // The root is cast again for the `rootLayout` argument; it is the same object as
      // `rootView_`.
      return new ActivityNewGroupBinding((RelativeLayout) rootView, changeProfileImage,
          circularProfileImageLayout, editNewGroupName, emojicons, imgGroup, imgSmiley, newGroupView,
          rootView_, binding_toolbarInclude, txtSize, viewEditor);
    }
    // Runs only after a `break`, so `id` here is always a child that `findChildViewById` returned
    // null for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
