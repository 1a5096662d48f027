/*
 * Wraps the settings screen's inflated view tree and keeps direct references to its switch, row
 * layouts, icons, text views and two plain views, so callers need no repeated lookups. Callers
 * either inflate the layout through one of the two inflate methods or pass an already inflated
 * tree to bind. Both paths end in bind, which resolves every reference by id in a fixed order
 * before the private constructor stores them. An instance therefore exists only when every
 * referenced view was found, and its fields never change afterwards.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the public fields are
 * final and set only by the private constructor, which only bind calls.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind casts the root it receives to LinearLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View blockLayoutView;

  /**
   * Typed as SwitchCompat: if the view carrying this id is of another class, bind fails with a
   * ClassCastException at its assignment rather than with the missing-view message.
   */
  @NonNull
  public final SwitchCompat btnSwitchConnection;

  @NonNull
  public final RelativeLayout connectionLabel;

  @NonNull
  public final ImageView imageAboutHelp;

  @NonNull
  public final ImageView imageAppLock;

  @NonNull
  public final ImageView imageBlockedContacts;

  @NonNull
  public final ImageView imageChatTagMessages;

  @NonNull
  public final ImageView imageChats;

  @NonNull
  public final ImageView imageDeleteMyAccount;

  @NonNull
  public final ImageView imageLogout;

  @NonNull
  public final ImageView imageMyProfile;

  @NonNull
  public final ImageView imageNotifications;

  @NonNull
  public final ImageView imageStarredMessages;

  @NonNull
  public final RelativeLayout layoutAboutHelp;

  @NonNull
  public final RelativeLayout layoutAppLock;

  @NonNull
  public final RelativeLayout layoutBlockedContacts;

  @NonNull
  public final RelativeLayout layoutChatTagMessages;

  @NonNull
  public final RelativeLayout layoutChats;

  @NonNull
  public final RelativeLayout layoutDeleteMyAccount;

  @NonNull
  public final RelativeLayout layoutLogoutAccount;

  @NonNull
  public final RelativeLayout layoutMyProfile;

  @NonNull
  public final RelativeLayout layoutNotifications;

  @NonNull
  public final RelativeLayout layoutStarredMessages;

  @NonNull
  public final View starMessageLayoutView;

  /**
   * Project text view class; bind assigns the found view to this type, so the layout must use it
   * (or a subclass) for these ids.
   */
  @NonNull
  public final CustomTextView textVersionName;

  @NonNull
  public final CustomTextView txtEnableConnectionLabel;

  /**
   * Performs no null checks of its own; the non-null guarantee comes from bind, the only caller,
   * which returns before this point if any lookup fails.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull View blockLayoutView,
      @NonNull SwitchCompat btnSwitchConnection, @NonNull RelativeLayout connectionLabel,
      @NonNull ImageView imageAboutHelp, @NonNull ImageView imageAppLock,
      @NonNull ImageView imageBlockedContacts, @NonNull ImageView imageChatTagMessages,
      @NonNull ImageView imageChats, @NonNull ImageView imageDeleteMyAccount,
      @NonNull ImageView imageLogout, @NonNull ImageView imageMyProfile,
      @NonNull ImageView imageNotifications, @NonNull ImageView imageStarredMessages,
      @NonNull RelativeLayout layoutAboutHelp, @NonNull RelativeLayout layoutAppLock,
      @NonNull RelativeLayout layoutBlockedContacts, @NonNull RelativeLayout layoutChatTagMessages,
      @NonNull RelativeLayout layoutChats, @NonNull RelativeLayout layoutDeleteMyAccount,
      @NonNull RelativeLayout layoutLogoutAccount, @NonNull RelativeLayout layoutMyProfile,
      @NonNull RelativeLayout layoutNotifications, @NonNull RelativeLayout layoutStarredMessages,
      @NonNull View starMessageLayoutView, @NonNull CustomTextView textVersionName,
      @NonNull CustomTextView txtEnableConnectionLabel) {
    this.rootView = rootView;
    this.blockLayoutView = blockLayoutView;
    this.btnSwitchConnection = btnSwitchConnection;
    this.connectionLabel = connectionLabel;
    this.imageAboutHelp = imageAboutHelp;
    this.imageAppLock = imageAppLock;
    this.imageBlockedContacts = imageBlockedContacts;
    this.imageChatTagMessages = imageChatTagMessages;
    this.imageChats = imageChats;
    this.imageDeleteMyAccount = imageDeleteMyAccount;
    this.imageLogout = imageLogout;
    this.imageMyProfile = imageMyProfile;
    this.imageNotifications = imageNotifications;
    this.imageStarredMessages = imageStarredMessages;
    this.layoutAboutHelp = layoutAboutHelp;
    this.layoutAppLock = layoutAppLock;
    this.layoutBlockedContacts = layoutBlockedContacts;
    this.layoutChatTagMessages = layoutChatTagMessages;
    this.layoutChats = layoutChats;
    this.layoutDeleteMyAccount = layoutDeleteMyAccount;
    this.layoutLogoutAccount = layoutLogoutAccount;
    this.layoutMyProfile = layoutMyProfile;
    this.layoutNotifications = layoutNotifications;
    this.layoutStarredMessages = layoutStarredMessages;
    this.starMessageLayoutView = starMessageLayoutView;
    this.textVersionName = textVersionName;
    this.txtEnableConnectionLabel = txtEnableConnectionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root bind received; the covariant LinearLayout return type lets callers use
    // LinearLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from the parent, yet it returns the inflated root itself, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching happens here, after inflation and before binding, so the root is in the parent
    // when bind looks up its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each of the 26 child views by id in declaration order and returns a binding only when
   * all are found; otherwise it throws a NullPointerException naming the first id that was
   * missing.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labeled block with id still holding the lookup that
    // failed, and a full pass returns from inside it, so the code after the block runs only on
    // failure. Example: if layout_chats is absent but all earlier views exist, id equals
    // R.id.layout_chats when the block exits, the message names that id, and the later ids are
    // never looked up.
    missingId: {
      id = R.id.block_layout_view;
      // The result type is inferred from the variable; a missing id gives null, which is what each
      // check tests.
      View blockLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (blockLayoutView == null) {
        break missingId;
      }

      id = R.id.btn_switch_connection;
      // The assignment to SwitchCompat is where a view of the wrong class would throw
      // ClassCastException.
      SwitchCompat btnSwitchConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchConnection == null) {
        break missingId;
      }

      id = R.id.connection_label;
      RelativeLayout connectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectionLabel == null) {
        break missingId;
      }

      id = R.id.image_about_help;
      ImageView imageAboutHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageAboutHelp == null) {
        break missingId;
      }

      id = R.id.image_app_lock;
      ImageView imageAppLock = ViewBindings.findChildViewById(rootView, id);
      if (imageAppLock == null) {
        break missingId;
      }

      id = R.id.image_blocked_contacts;
      ImageView imageBlockedContacts = ViewBindings.findChildViewById(rootView, id);
      if (imageBlockedContacts == null) {
        break missingId;
      }

      id = R.id.image_chat_tag_messages;
      ImageView imageChatTagMessages = ViewBindings.findChildViewById(rootView, id);
      if (imageChatTagMessages == null) {
        break missingId;
      }

      id = R.id.image_chats;
      ImageView imageChats = ViewBindings.findChildViewById(rootView, id);
      if (imageChats == null) {
        break missingId;
      }

      id = R.id.image_delete_my_account;
      ImageView imageDeleteMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (imageDeleteMyAccount == null) {
        break missingId;
      }

      id = R.id.image_logout;
      ImageView imageLogout = ViewBindings.findChildViewById(rootView, id);
      if (imageLogout == null) {
        break missingId;
      }

      id = R.id.image_my_profile;
      ImageView imageMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageMyProfile == null) {
        break missingId;
      }

      id = R.id.image_notifications;
      ImageView imageNotifications = ViewBindings.findChildViewById(rootView, id);
      if (imageNotifications == null) {
        break missingId;
      }

      id = R.id.image_starred_messages;
      ImageView imageStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (imageStarredMessages == null) {
        break missingId;
      }

      id = R.id.layout_about_help;
      RelativeLayout layoutAboutHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutHelp == null) {
        break missingId;
      }

      id = R.id.layout_app_lock;
      RelativeLayout layoutAppLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppLock == null) {
        break missingId;
      }

      id = R.id.layout_blocked_contacts;
      RelativeLayout layoutBlockedContacts = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlockedContacts == null) {
        break missingId;
      }

      id = R.id.layout_chat_tag_messages;
      RelativeLayout layoutChatTagMessages = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatTagMessages == null) {
        break missingId;
      }

      id = R.id.layout_chats;
      RelativeLayout layoutChats = ViewBindings.findChildViewById(rootView, id);
      if (layoutChats == null) {
        break missingId;
      }

      id = R.id.layout_delete_my_account;
      RelativeLayout layoutDeleteMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteMyAccount == null) {
        break missingId;
      }

      id = R.id.layout_logout_account;
      RelativeLayout layoutLogoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_my_profile;
      RelativeLayout layoutMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyProfile == null) {
        break missingId;
      }

      id = R.id.layout_notifications;
      RelativeLayout layoutNotifications = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotifications == null) {
        break missingId;
      }

      id = R.id.layout_starred_messages;
      RelativeLayout layoutStarredMessages = ViewBindings.findChildViewById(rootView, id);
      if (layoutStarredMessages == null) {
        break missingId;
      }

      id = R.id.star_message_layout_view;
      View starMessageLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (starMessageLayoutView == null) {
        break missingId;
      }

      id = R.id.text_version_name;
      CustomTextView textVersionName = ViewBindings.findChildViewById(rootView, id);
      if (textVersionName == null) {
        break missingId;
      }

      id = R.id.txt_enable_connectionLabel;
      CustomTextView txtEnableConnectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtEnableConnectionLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if bind was given a view whose class is not LinearLayout, for
      // example a tree inflated from a different layout that still holds these ids.
      return new FragmentSettingsBinding((LinearLayout) rootView, blockLayoutView,
          btnSwitchConnection, connectionLabel, imageAboutHelp, imageAppLock, imageBlockedContacts,
          imageChatTagMessages, imageChats, imageDeleteMyAccount, imageLogout, imageMyProfile,
          imageNotifications, imageStarredMessages, layoutAboutHelp, layoutAppLock,
          layoutBlockedContacts, layoutChatTagMessages, layoutChats, layoutDeleteMyAccount,
          layoutLogoutAccount, layoutMyProfile, layoutNotifications, layoutStarredMessages,
          starMessageLayoutView, textVersionName, txtEnableConnectionLabel);
    }
    // Turns the numeric id into its resource name (package, type and entry) so the message names
    // the view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
