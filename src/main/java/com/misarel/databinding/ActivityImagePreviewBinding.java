/*
 * Wraps the image preview screen's inflated view tree in one object whose final fields point
 * straight at its child views, so callers skip repeated lookups. Either inflate variant loads the
 * layout and hands its root to bind, which finds each child by id, checks the required ones and
 * passes them all to the private constructor. Fields marked nullable hold views the layout may
 * lack and are null then. Every other field is non-null once bind returns, because a missing
 * required view makes bind throw instead.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.misarel.R;
import com.google.android.material.appbar.AppBarLayout;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Nullable, like captionImageSendOld, editCaptionMsg, imageChatSmiley and viewChat: bind stores
   * whatever the lookup returns without checking, so code using these fields must test for null
   * first.
   */
  @Nullable
  public final ImageView captionImageSend;

  @Nullable
  public final ImageView captionImageSendOld;

  @Nullable
  public final EmojiconEditText editCaptionMsg;

  @NonNull
  public final FrameLayout emojicons;

  @NonNull
  public final AppCompatTextView filesCount;

  @Nullable
  public final ImageView imageChatSmiley;

  @NonNull
  public final RecyclerView imagesList;

  @NonNull
  public final ViewPager mediaScroll;

  @NonNull
  public final AppCompatTextView recipientName;

  @NonNull
  public final Toolbar toolbar;

  @Nullable
  public final LinearLayout viewChat;

  @NonNull
  public final LinearLayout viewFooter;

  /**
   * Private, so instances come only from bind, which has already verified every argument marked
   * non-null.
   */
  private ActivityImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @Nullable ImageView captionImageSend,
      @Nullable ImageView captionImageSendOld, @Nullable EmojiconEditText editCaptionMsg,
      @NonNull FrameLayout emojicons, @NonNull AppCompatTextView filesCount,
      @Nullable ImageView imageChatSmiley, @NonNull RecyclerView imagesList,
      @NonNull ViewPager mediaScroll, @NonNull AppCompatTextView recipientName,
      @NonNull Toolbar toolbar, @Nullable LinearLayout viewChat, @NonNull LinearLayout viewFooter) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.captionImageSend = captionImageSend;
    this.captionImageSendOld = captionImageSendOld;
    this.editCaptionMsg = editCaptionMsg;
    this.emojicons = emojicons;
    this.filesCount = filesCount;
    this.imageChatSmiley = imageChatSmiley;
    this.imagesList = imagesList;
    this.mediaScroll = mediaScroll;
    this.recipientName = recipientName;
    this.toolbar = toolbar;
    this.viewChat = viewChat;
    this.viewFooter = viewFooter;
  }

  /**
   * Returns the same RelativeLayout that bind received and cast, which is the view to attach to a
   * window or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // False keeps the root detached, so attaching, when asked, happens in one place just below.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; a missing required view breaks out with its id.
    int id;
    // The labeled block acts as an early exit: each failed required check breaks out to the throw
    // below, and the return at its end is reached only when every required view was found.
    missingId: {
      // id is reassigned before every lookup, so at a break it still holds the id of the view that
      // failed. If several are missing, the first one in this order is the one reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No null check here: an absent view under this id is allowed and becomes a null field, and
      // the same holds for the other nullable lookups.
      id = R.id.caption_image_send;
      ImageView captionImageSend = ViewBindings.findChildViewById(rootView, id);

      id = R.id.caption_image_send_old;
      ImageView captionImageSendOld = ViewBindings.findChildViewById(rootView, id);

      id = R.id.edit_caption_msg;
      EmojiconEditText editCaptionMsg = ViewBindings.findChildViewById(rootView, id);

      id = R.id.emojicons;
      FrameLayout emojicons = ViewBindings.findChildViewById(rootView, id);
      if (emojicons == null) {
        break missingId;
      }

      id = R.id.filesCount;
      AppCompatTextView filesCount = ViewBindings.findChildViewById(rootView, id);
      if (filesCount == null) {
        break missingId;
      }

      id = R.id.image_chat_smiley;
      ImageView imageChatSmiley = ViewBindings.findChildViewById(rootView, id);

      id = R.id.images_list;
      RecyclerView imagesList = ViewBindings.findChildViewById(rootView, id);
      if (imagesList == null) {
        break missingId;
      }

      id = R.id.media_scroll;
      ViewPager mediaScroll = ViewBindings.findChildViewById(rootView, id);
      if (mediaScroll == null) {
        break missingId;
      }

      id = R.id.recipient_name;
      AppCompatTextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_chat;
      LinearLayout viewChat = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view_footer;
      LinearLayout viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another type would throw
      // ClassCastException here.
      return new ActivityImagePreviewBinding((RelativeLayout) rootView, appBarLayout,
          captionImageSend, captionImageSendOld, editCaptionMsg, emojicons, filesCount,
          imageChatSmiley, imagesList, mediaScroll, recipientName, toolbar, viewChat, viewFooter);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // emojicons frame gives a message ending in id/emojicons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
