/*
 * Holds typed references to the views of the activity_group_message_info layout, whose root is a
 * NestedScrollView. inflate creates the hierarchy and delegates to bind, which checks each
 * required ID under the root in a fixed order and throws naming the first one it cannot find.
 * Eight fields are ViewStubs, which stay placeholders until a caller inflates them. Two fields are
 * NonScrollExpandableListView instances, and the rest are plain image and text views.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.norroria.views.NonScrollExpandableListView;

public final class ActivityGroupMessageInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to this type, so a root of any other class
   * throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A ViewStub is removed from its parent when inflated, after which this field still refers to
   * the removed stub rather than the new content, so keep the view that inflate returns if it is
   * needed later.
   */
  @NonNull
  public final ViewStub audioItem;

  @NonNull
  public final ViewStub contactItem;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ImageView emptyImgRead;

  @NonNull
  public final NonScrollExpandableListView expandDeliverlist;

  @NonNull
  public final NonScrollExpandableListView expandReadlist;

  @NonNull
  public final ViewStub fileItem;

  @NonNull
  public final ViewStub imageItem;

  @NonNull
  public final ViewStub locationItem;

  @NonNull
  public final ViewStub meetItem;

  @NonNull
  public final TextView nomsgTxt;

  @NonNull
  public final TextView nomsgTxtRead;

  @NonNull
  public final CustomTextView textDate;

  @NonNull
  public final ViewStub textItem;

  @NonNull
  public final ViewStub videoItem;

  private ActivityGroupMessageInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull ViewStub audioItem, @NonNull ViewStub contactItem, @NonNull ImageView emptyImg,
      @NonNull ImageView emptyImgRead, @NonNull NonScrollExpandableListView expandDeliverlist,
      @NonNull NonScrollExpandableListView expandReadlist, @NonNull ViewStub fileItem,
      @NonNull ViewStub imageItem, @NonNull ViewStub locationItem, @NonNull ViewStub meetItem,
      @NonNull TextView nomsgTxt, @NonNull TextView nomsgTxtRead,
      @NonNull CustomTextView textDate, @NonNull ViewStub textItem,
      @NonNull ViewStub videoItem) {
    this.rootView = rootView;
    this.audioItem = audioItem;
    this.contactItem = contactItem;
    this.emptyImg = emptyImg;
    this.emptyImgRead = emptyImgRead;
    this.expandDeliverlist = expandDeliverlist;
    this.expandReadlist = expandReadlist;
    this.fileItem = fileItem;
    this.imageItem = imageItem;
    this.locationItem = locationItem;
    this.meetItem = meetItem;
    this.nomsgTxt = nomsgTxt;
    this.nomsgTxtRead = nomsgTxtRead;
    this.textDate = textDate;
    this.textItem = textItem;
    this.videoItem = videoItem;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout parameters from a container until something adds it
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching happens by hand below,
    // so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_message_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupMessageInfoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block jumps to the throw on the first missing view, so later IDs are
    // never checked and id names the view that failed.
    missingId: {
      id = R.id.audio_item;
      ViewStub audioItem = ViewBindings.findChildViewById(rootView, id);
      if (audioItem == null) {
        break missingId;
      }

      id = R.id.contact_item;
      ViewStub contactItem = ViewBindings.findChildViewById(rootView, id);
      if (contactItem == null) {
        break missingId;
      }

      id = R.id.empty_img;
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_img_read;
      ImageView emptyImgRead = ViewBindings.findChildViewById(rootView, id);
      if (emptyImgRead == null) {
        break missingId;
      }

      // The ID keeps its mixed case, expand_Deliverlist, as declared in the layout's resources;
      // renaming it there means changing this reference too.
      id = R.id.expand_Deliverlist;
      // findChildViewById returns whatever type the assignment asks for, so a view of a different
      // class under this ID throws ClassCastException here rather than the missing-view error.
      NonScrollExpandableListView expandDeliverlist = ViewBindings.findChildViewById(rootView, id);
      if (expandDeliverlist == null) {
        break missingId;
      }

      id = R.id.expand_readlist;
      NonScrollExpandableListView expandReadlist = ViewBindings.findChildViewById(rootView, id);
      if (expandReadlist == null) {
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

      id = R.id.nomsg_txt;
      TextView nomsgTxt = ViewBindings.findChildViewById(rootView, id);
      if (nomsgTxt == null) {
        break missingId;
      }

      id = R.id.nomsg_txt_read;
      TextView nomsgTxtRead = ViewBindings.findChildViewById(rootView, id);
      if (nomsgTxtRead == null) {
        break missingId;
      }

      id = R.id.text_date;
      CustomTextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_item;
      ViewStub textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // Last lookup; the order only decides which ID the error reports when several are missing.
      id = R.id.video_item;
      ViewStub videoItem = ViewBindings.findChildViewById(rootView, id);
      if (videoItem == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups found a view; the root itself is not looked up,
      // only cast.
      return new ActivityGroupMessageInfoBinding((NestedScrollView) rootView, audioItem,
          contactItem, emptyImg, emptyImgRead, expandDeliverlist, expandReadlist, fileItem,
          imageItem, locationItem, meetItem, nomsgTxt, nomsgTxtRead, textDate, textItem,
          videoItem);
    }
    // The numeric ID is turned back into its resource name so the message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout lacking any of these views fails at bind time rather
    // than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
