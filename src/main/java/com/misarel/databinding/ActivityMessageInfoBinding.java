/*
 * Binds the message-info activity layout to typed view references. `inflate` builds the view tree
 * from the layout resource, attaches it to a parent only when asked, and hands the root to `bind`.
 * `bind` looks up all eleven required children by resource id and builds the binding only when
 * every one is present; otherwise it throws, naming the first missing id. Eight of the children
 * are `ViewStub` slots and three are `CustomTextView`s, and the root must be a `LinearLayout`.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

/**
 * Every reference is captured once in `bind` and kept in a final field, so views swapped into the
 * tree later are not reflected here.
 */
public final class ActivityMessageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Once a `ViewStub` is inflated, Android replaces it in the hierarchy, so this and the other
   * stub fields then point at the detached stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub audioItem;

  @NonNull
  public final ViewStub contactItem;

  @NonNull
  public final ViewStub fileItem;

  @NonNull
  public final ViewStub imageItem;

  @NonNull
  public final ViewStub locationItem;

  @NonNull
  public final ViewStub meetItem;

  @NonNull
  public final CustomTextView textDate;

  @NonNull
  public final CustomTextView textDeliveredTime;

  @NonNull
  public final ViewStub textItem;

  @NonNull
  public final CustomTextView textReadTime;

  @NonNull
  public final ViewStub videoItem;

  /**
   * Private, so instances come only from `bind`, which has already checked every argument for
   * null.
   */
  private ActivityMessageInfoBinding(@NonNull LinearLayout rootView, @NonNull ViewStub audioItem,
      @NonNull ViewStub contactItem, @NonNull ViewStub fileItem, @NonNull ViewStub imageItem,
      @NonNull ViewStub locationItem, @NonNull ViewStub meetItem, @NonNull CustomTextView textDate,
      @NonNull CustomTextView textDeliveredTime, @NonNull ViewStub textItem,
      @NonNull CustomTextView textReadTime, @NonNull ViewStub videoItem) {
    this.rootView = rootView;
    this.audioItem = audioItem;
    this.contactItem = contactItem;
    this.fileItem = fileItem;
    this.imageItem = imageItem;
    this.locationItem = locationItem;
    this.meetItem = meetItem;
    this.textDate = textDate;
    this.textDeliveredTime = textDeliveredTime;
    this.textItem = textItem;
    this.textReadTime = textReadTime;
    this.videoItem = videoItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no `ViewGroup` to build `LayoutParams` from, so the root's
   * `layout_` attributes take effect only once it is added to a container.
   */
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching `LayoutParams`; attaching is
    // left to the next step. Passing `attachToParent` true with a null parent fails there with a
    // `NullPointerException`.
    View root = inflater.inflate(R.layout.activity_message_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // At each `break`, `id` holds the id that was just tried, so the code after the block can name
    // it in the error.
    missingId: {
      id = R.id.audio_item;
      // `findChildViewById` is generic, so the declared type of the variable decides the cast. A
      // view of another type under this id throws `ClassCastException` rather than taking the
      // missing-view path.
      ViewStub audioItem = ViewBindings.findChildViewById(rootView, id);
      if (audioItem == null) {
        break missingId;
      }

      id = R.id.contact_item;
      ViewStub contactItem = ViewBindings.findChildViewById(rootView, id);
      if (contactItem == null) {
        break missingId;
      }

      id = R.id.file_item;
      ViewStub fileItem = ViewBindings.findChildViewById(rootView, id);
      if (fileItem == null) {
        break missingId;
      }

      id = R.id.image_item;
      ViewStub imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.location_item;
      ViewStub locationItem = ViewBindings.findChildViewById(rootView, id);
      if (locationItem == null) {
        break missingId;
      }

      id = R.id.meet_item;
      ViewStub meetItem = ViewBindings.findChildViewById(rootView, id);
      if (meetItem == null) {
        break missingId;
      }

      id = R.id.text_date;
      CustomTextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_delivered_time;
      CustomTextView textDeliveredTime = ViewBindings.findChildViewById(rootView, id);
      if (textDeliveredTime == null) {
        break missingId;
      }

      id = R.id.text_item;
      ViewStub textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      id = R.id.text_read_time;
      CustomTextView textReadTime = ViewBindings.findChildViewById(rootView, id);
      if (textReadTime == null) {
        break missingId;
      }

      id = R.id.video_item;
      ViewStub videoItem = ViewBindings.findChildViewById(rootView, id);
      if (videoItem == null) {
        break missingId;
      }

      // The root cast happens only after all children are found; a root that is not a
      // `LinearLayout` throws `ClassCastException` here.
      return new ActivityMessageInfoBinding((LinearLayout) rootView, audioItem, contactItem,
          fileItem, imageItem, locationItem, meetItem, textDate, textDeliveredTime, textItem,
          textReadTime, videoItem);
    }
    // Reached only through a `break`; `getResourceName` turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
