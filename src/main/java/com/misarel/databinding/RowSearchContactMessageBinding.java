/*
 * Turns an inflated row_search_contact_message layout into typed references to its root and
 * eighteen child views, so callers can use them without looking each one up again. Callers either
 * use an inflate overload, which inflates the layout and passes the root to bind, or call bind on
 * a view they already have. bind looks up every child by ID in a fixed order and stops at the
 * first one it cannot find. An instance therefore exists only when all eighteen were found and the
 * root is a LinearLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CircularImageView;
import com.misarel.views.CustomTextView;

/**
 * Holds view references only and no other state, so each instance belongs to the single view tree
 * it was bound from and goes stale if that tree is replaced.
 */
public final class RowSearchContactMessageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its LinearLayout type matches the cast bind applies
   * to the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularImageView emailContactIcon;

  @NonNull
  public final CustomTextView headerSearchRecent;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final ConstraintLayout profilepicView;

  @NonNull
  public final CircularImageView searchImageContact;

  @NonNull
  public final ImageView searchImageRecentChatStatus;

  @NonNull
  public final ImageView searchImageRecentChatType;

  @NonNull
  public final LinearLayout searchMessageInfoLayout;

  @NonNull
  public final ImageView searchPin;

  @NonNull
  public final RelativeLayout searchRecentItem;

  @NonNull
  public final LinearLayout searchRecentStatus;

  @NonNull
  public final CustomTextView searchTextArchive;

  @NonNull
  public final CustomTextView searchTextChatPerson;

  @NonNull
  public final CustomTextView searchTextGroupPerson;

  @NonNull
  public final CustomTextView searchTextRecentChatmsg;

  @NonNull
  public final CustomTextView searchTextRecentchatTime;

  @NonNull
  public final CustomTextView searchTextUnseenCount;

  @NonNull
  public final LinearLayout viewSearchHeader;

  /**
   * Private so that bind is the only way to build an instance, which means every argument here has
   * already passed bind's null checks.
   */
  private RowSearchContactMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CircularImageView emailContactIcon, @NonNull CustomTextView headerSearchRecent,
      @NonNull ImageView mute, @NonNull ConstraintLayout profilepicView,
      @NonNull CircularImageView searchImageContact,
      @NonNull ImageView searchImageRecentChatStatus, @NonNull ImageView searchImageRecentChatType,
      @NonNull LinearLayout searchMessageInfoLayout, @NonNull ImageView searchPin,
      @NonNull RelativeLayout searchRecentItem, @NonNull LinearLayout searchRecentStatus,
      @NonNull CustomTextView searchTextArchive, @NonNull CustomTextView searchTextChatPerson,
      @NonNull CustomTextView searchTextGroupPerson, @NonNull CustomTextView searchTextRecentChatmsg,
      @NonNull CustomTextView searchTextRecentchatTime, @NonNull CustomTextView searchTextUnseenCount,
      @NonNull LinearLayout viewSearchHeader) {
    this.rootView = rootView;
    this.emailContactIcon = emailContactIcon;
    this.headerSearchRecent = headerSearchRecent;
    this.mute = mute;
    this.profilepicView = profilepicView;
    this.searchImageContact = searchImageContact;
    this.searchImageRecentChatStatus = searchImageRecentChatStatus;
    this.searchImageRecentChatType = searchImageRecentChatType;
    this.searchMessageInfoLayout = searchMessageInfoLayout;
    this.searchPin = searchPin;
    this.searchRecentItem = searchRecentItem;
    this.searchRecentStatus = searchRecentStatus;
    this.searchTextArchive = searchTextArchive;
    this.searchTextChatPerson = searchTextChatPerson;
    this.searchTextGroupPerson = searchTextGroupPerson;
    this.searchTextRecentChatmsg = searchTextRecentChatmsg;
    this.searchTextRecentchatTime = searchTextRecentchatTime;
    this.searchTextUnseenCount = searchTextUnseenCount;
    this.viewSearchHeader = viewSearchHeader;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use LinearLayout
   * methods on the row without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters are not resolved against any container and
   * the returned row is attached to nothing; the caller must add it somewhere.
   */
  @NonNull
  public static RowSearchContactMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchContactMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards, because LayoutInflater
    // returns the parent instead of the layout root when it attaches; bind needs the layout root.
    // The parent is still passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.row_search_contact_message, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException, so a caller
    // asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only the subtree below rootView, so it works on a row from either inflate overload or
   * on one inflated elsewhere, provided every required ID is present somewhere beneath it.
   */
  @NonNull
  public static RowSearchContactMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup leaves id holding the ID that was not found and breaks out of this
    // block. Code after the block therefore reports that exact view. For example, if
    // email_contact_icon and header_search_recent are found but mute is not, id equals R.id.mute
    // at the break and the exception names it. No lookups after the missing one are attempted.
    missingId: {
      id = R.id.email_contact_icon;
      CircularImageView emailContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailContactIcon == null) {
        break missingId;
      }

      id = R.id.header_search_recent;
      CustomTextView headerSearchRecent = ViewBindings.findChildViewById(rootView, id);
      if (headerSearchRecent == null) {
        break missingId;
      }

      id = R.id.mute;
      ImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.profilepic_view;
      ConstraintLayout profilepicView = ViewBindings.findChildViewById(rootView, id);
      if (profilepicView == null) {
        break missingId;
      }

      id = R.id.search_image_contact;
      CircularImageView searchImageContact = ViewBindings.findChildViewById(rootView, id);
      if (searchImageContact == null) {
        break missingId;
      }

      id = R.id.search_image_recent_chat_status;
      ImageView searchImageRecentChatStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchImageRecentChatStatus == null) {
        break missingId;
      }

      id = R.id.search_image_recent_chat_type;
      ImageView searchImageRecentChatType = ViewBindings.findChildViewById(rootView, id);
      if (searchImageRecentChatType == null) {
        break missingId;
      }

      id = R.id.search_message_info_layout;
      LinearLayout searchMessageInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchMessageInfoLayout == null) {
        break missingId;
      }

      id = R.id.search_pin;
      ImageView searchPin = ViewBindings.findChildViewById(rootView, id);
      if (searchPin == null) {
        break missingId;
      }

      id = R.id.search_recent_item;
      RelativeLayout searchRecentItem = ViewBindings.findChildViewById(rootView, id);
      if (searchRecentItem == null) {
        break missingId;
      }

      id = R.id.search_recent_status;
      LinearLayout searchRecentStatus = ViewBindings.findChildViewById(rootView, id);
      if (searchRecentStatus == null) {
        break missingId;
      }

      id = R.id.search_text_archive;
      CustomTextView searchTextArchive = ViewBindings.findChildViewById(rootView, id);
      if (searchTextArchive == null) {
        break missingId;
      }

      id = R.id.search_text_chat_person;
      CustomTextView searchTextChatPerson = ViewBindings.findChildViewById(rootView, id);
      if (searchTextChatPerson == null) {
        break missingId;
      }

      id = R.id.search_text_group_person;
      CustomTextView searchTextGroupPerson = ViewBindings.findChildViewById(rootView, id);
      if (searchTextGroupPerson == null) {
        break missingId;
      }

      id = R.id.search_text_recent_chatmsg;
      CustomTextView searchTextRecentChatmsg = ViewBindings.findChildViewById(rootView, id);
      if (searchTextRecentChatmsg == null) {
        break missingId;
      }

      id = R.id.search_text_recentchat_time;
      CustomTextView searchTextRecentchatTime = ViewBindings.findChildViewById(rootView, id);
      if (searchTextRecentchatTime == null) {
        break missingId;
      }

      id = R.id.search_text_unseen_count;
      CustomTextView searchTextUnseenCount = ViewBindings.findChildViewById(rootView, id);
      if (searchTextUnseenCount == null) {
        break missingId;
      }

      id = R.id.view_search_header;
      LinearLayout viewSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchHeader == null) {
        break missingId;
      }

      // This is reached only when all eighteen lookups succeeded. The cast throws a
      // ClassCastException if the root is not a LinearLayout.
      return new RowSearchContactMessageBinding((LinearLayout) rootView, emailContactIcon,
          headerSearchRecent, mute, profilepicView, searchImageContact, searchImageRecentChatStatus,
          searchImageRecentChatType, searchMessageInfoLayout, searchPin, searchRecentItem,
          searchRecentStatus, searchTextArchive, searchTextChatPerson, searchTextGroupPerson,
          searchTextRecentChatmsg, searchTextRecentchatTime, searchTextUnseenCount,
          viewSearchHeader);
    }
    // getResourceName yields a qualified name such as com.misarel:id/mute rather than the raw
    // integer, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException rather than a checked exception, so
    // callers are not forced to catch it; a layout missing any listed ID fails here at bind time
    // rather than later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
