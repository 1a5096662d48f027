/*
 * Wraps the inflated tag list item layout, whose root is a LinearLayout, and holds typed
 * references to two text views, a remove icon and the root itself. Both inflate overloads end in
 * bind, which looks up each required child once and throws if any is absent. Callers then read the
 * public final fields directly instead of searching the view tree again.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class EditChatTagListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView editChatTagInformationTv;

  @NonNull
  public final CustomTextView editChatTagNameTv;

  @NonNull
  public final ImageView editChatTagRemoveIcon;

  /**
   * Not a separate child: bind fills this with the root view, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout parentView;

  private EditChatTagListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView editChatTagInformationTv, @NonNull CustomTextView editChatTagNameTv,
      @NonNull ImageView editChatTagRemoveIcon, @NonNull LinearLayout parentView) {
    this.rootView = rootView;
    this.editChatTagInformationTv = editChatTagInformationTv;
    this.editChatTagNameTv = editChatTagNameTv;
    this.editChatTagRemoveIcon = editChatTagRemoveIcon;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditChatTagListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditChatTagListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater read layout params from parent while attaching is done by
    // hand below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.edit_chat_tag_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditChatTagListItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the code after the block can name the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.edit_chat_tag_information_tv;
      CustomTextView editChatTagInformationTv = ViewBindings.findChildViewById(rootView, id);
      if (editChatTagInformationTv == null) {
        break missingId;
      }

      id = R.id.edit_chat_tag_name_tv;
      CustomTextView editChatTagNameTv = ViewBindings.findChildViewById(rootView, id);
      if (editChatTagNameTv == null) {
        break missingId;
      }

      id = R.id.edit_chat_tag_remove_icon;
      ImageView editChatTagRemoveIcon = ViewBindings.findChildViewById(rootView, id);
      if (editChatTagRemoveIcon == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById searches only the
      // root's children; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout parentView = (LinearLayout) rootView;

      return new EditChatTagListItemLayoutBinding((LinearLayout) rootView,
          editChatTagInformationTv, editChatTagNameTv, editChatTagRemoveIcon, parentView);
    }
    // Reached only through a break; for example, if the name text view is absent, id still holds
    // edit_chat_tag_name_tv and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
