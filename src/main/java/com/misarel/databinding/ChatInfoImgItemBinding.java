/*
 * Wraps one inflated chat image row and exposes its required child views as final fields, so
 * callers never repeat id lookups. Either inflate overload builds the tree from
 * R.layout.chat_info_img_item and passes the root to bind. bind resolves each child by id and
 * wraps the caption subtree in its own RowSentImageCaptionTextBinding. It stops at the first
 * missing id and reports that id's resource name. Instances hold nothing beyond these view
 * references and never change once built.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.RoundRectCornerImageView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ChatInfoImgItemBinding implements ViewBinding {
  /**
   * The same object as rowChatImage, returned by getRoot as the row's top view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout balloon;

  @NonNull
  public final ShapeableImageView icBalloon;

  @NonNull
  public final ImageView icStar;

  @NonNull
  public final RoundRectCornerImageView imgSendImgitem;

  @NonNull
  public final ImageView imgSendStatus;

  /**
   * Never looked up by id: bind casts the root itself, so this field and getRoot always refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout rowChatImage;

  @NonNull
  public final AppCompatTextView txtSendImgTime;

  @NonNull
  public final LinearLayout viewChatSendImg;

  @NonNull
  public final RelativeLayout viewChatSendImgLay;

  /**
   * Nested binding over the caption child; the views inside it are resolved by
   * RowSentImageCaptionTextBinding.bind, not by this class.
   */
  @NonNull
  public final RowSentImageCaptionTextBinding viewSentImageCaption;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private ChatInfoImgItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout balloon, @NonNull ShapeableImageView icBalloon,
      @NonNull ImageView icStar, @NonNull RoundRectCornerImageView imgSendImgitem,
      @NonNull ImageView imgSendStatus, @NonNull RelativeLayout rowChatImage,
      @NonNull AppCompatTextView txtSendImgTime, @NonNull LinearLayout viewChatSendImg,
      @NonNull RelativeLayout viewChatSendImgLay,
      @NonNull RowSentImageCaptionTextBinding viewSentImageCaption) {
    this.rootView = rootView;
    this.balloon = balloon;
    this.icBalloon = icBalloon;
    this.icStar = icStar;
    this.imgSendImgitem = imgSendImgitem;
    this.imgSendStatus = imgSendStatus;
    this.rowChatImage = rowChatImage;
    this.txtSendImgTime = txtSendImgTime;
    this.viewChatSendImg = viewChatSendImg;
    this.viewChatSendImgLay = viewChatSendImgLay;
    this.viewSentImageCaption = viewSentImageCaption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no container, so the root receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent can still supply layout params while
    // the add happens explicitly below.
    View root = inflater.inflate(R.layout.chat_info_img_item, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoImgItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block to the throw below; only a complete set of views
    // reaches the return.
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found.
      id = R.id.balloon;
      // findChildViewById searches below the root, not the root itself; the view type is taken
      // from the assignment, so a view of another class throws ClassCastException.
      RelativeLayout balloon = ViewBindings.findChildViewById(rootView, id);
      if (balloon == null) {
        break missingId;
      }

      id = R.id.ic_balloon;
      ShapeableImageView icBalloon = ViewBindings.findChildViewById(rootView, id);
      if (icBalloon == null) {
        break missingId;
      }

      id = R.id.ic_star;
      ImageView icStar = ViewBindings.findChildViewById(rootView, id);
      if (icStar == null) {
        break missingId;
      }

      id = R.id.img_send_imgitem;
      RoundRectCornerImageView imgSendImgitem = ViewBindings.findChildViewById(rootView, id);
      if (imgSendImgitem == null) {
        break missingId;
      }

      id = R.id.img_send_status;
      ImageView imgSendStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgSendStatus == null) {
        break missingId;
      }

      // The root is the row itself, so it is cast rather than searched; a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout rowChatImage = (RelativeLayout) rootView;

      id = R.id.txt_send_img_time;
      AppCompatTextView txtSendImgTime = ViewBindings.findChildViewById(rootView, id);
      if (txtSendImgTime == null) {
        break missingId;
      }

      id = R.id.view_chat_send_img;
      LinearLayout viewChatSendImg = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSendImg == null) {
        break missingId;
      }

      id = R.id.view_chat_send_img_lay;
      RelativeLayout viewChatSendImgLay = ViewBindings.findChildViewById(rootView, id);
      if (viewChatSendImgLay == null) {
        break missingId;
      }

      id = R.id.view_sent_image_caption;
      View viewSentImageCaption = ViewBindings.findChildViewById(rootView, id);
      if (viewSentImageCaption == null) {
        break missingId;
      }
      // A missing view inside the caption layout makes this nested bind fail, not the id checks
      // here.
      RowSentImageCaptionTextBinding binding_viewSentImageCaption = RowSentImageCaptionTextBinding.bind(viewSentImageCaption);

      return new ChatInfoImgItemBinding((RelativeLayout) rootView, balloon, icBalloon, icStar,
          imgSendImgitem, imgSendStatus, rowChatImage, txtSendImgTime, viewChatSendImg,
          viewChatSendImgLay, binding_viewSentImageCaption);
    }
    // For example, if ic_star is absent, the lookups stop there and this returns the qualified
    // name of that id, in the form package:id/ic_star.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
