/*
 * Binds the chat settings screen layout, whose root is a ScrollView, to forty typed references.
 * Most of them are grouped as image, row layout and text views for each setting, plus one switch
 * and two plain views. inflate builds the tree and calls bind on its root. bind looks up every
 * child in alphabetical order of id and either builds the object in one constructor call or throws
 * for the first missing id. Every reference is public and final, and there are no setters, so a
 * binding always points at the views it was built from. Callers reach each setting row through
 * these fields instead of searching the tree again.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class FragmentChatsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomTextView busyStatusHint;

  @NonNull
  public final ImageView callLogExportImage;

  @NonNull
  public final ImageView chatBackupImage;

  /**
   * Typed as plain View, so only View methods are usable without a cast, whatever class the layout
   * actually puts here.
   */
  @NonNull
  public final View clearAllMessageView;

  @NonNull
  public final ImageView imageAutoDownload;

  @NonNull
  public final ImageView imageDataUsageSettings;

  @NonNull
  public final ImageView imageLastSeen;

  @NonNull
  public final ImageView imageSaveToGallery;

  @NonNull
  public final ImageView imageSetBusyStatus;

  @NonNull
  public final ImageView imageTranslation;

  @NonNull
  public final ImageView imageTranslationIntent;

  @NonNull
  public final ImageView imageUserBusyStatus;

  @NonNull
  public final RelativeLayout layoutArchivedSettings;

  @NonNull
  public final RelativeLayout layoutAutoDownload;

  @NonNull
  public final RelativeLayout layoutCallLogsExport;

  @NonNull
  public final RelativeLayout layoutChatBackup;

  @NonNull
  public final RelativeLayout layoutDataUsageSettings;

  @NonNull
  public final RelativeLayout layoutLastSeen;

  @NonNull
  public final RelativeLayout layoutSaveToGallery;

  @NonNull
  public final RelativeLayout layoutSetBusyStatus;

  @NonNull
  public final RelativeLayout layoutTranslateLanguage;

  @NonNull
  public final RelativeLayout layoutTranslation;

  @NonNull
  public final RelativeLayout layoutUserBusyStatus;

  /**
   * The only switch in this binding; its type comes from AppCompat, so the layout element must be
   * a SwitchCompat or a subclass.
   */
  @NonNull
  public final SwitchCompat switchArchivedSettings;

  @NonNull
  public final CustomTextView textArchivedSettings;

  @NonNull
  public final CustomTextView textAutoDownload;

  @NonNull
  public final CustomTextView textCallLogs;

  @NonNull
  public final CustomTextView textChatBackup;

  @NonNull
  public final CustomTextView textClearConversation;

  @NonNull
  public final CustomTextView textDataUsageSettings;

  @NonNull
  public final CustomTextView textDeleteConversation;

  @NonNull
  public final CustomTextView textLastSeen;

  @NonNull
  public final CustomTextView textSaveToGallery;

  @NonNull
  public final CustomTextView textSetBusyStatus;

  @NonNull
  public final CustomTextView textSetTranslateLanguage;

  @NonNull
  public final CustomTextView textTranslation;

  @NonNull
  public final CustomTextView textUserBusyStatus;

  /**
   * Like clearAllMessageView, this is stored as a plain View and needs a cast for anything beyond
   * View methods.
   */
  @NonNull
  public final View translateMessageView;

  @NonNull
  public final CustomTextView tvSelectedLanguage;

  /**
   * The arguments are positional, and many neighbours share a type: twelve ImageViews, eleven
   * RelativeLayouts and seventeen CustomTextViews. Swapping two of the same type still compiles,
   * so this order must stay in step with the call at the end of bind.
   */
  private FragmentChatsBinding(@NonNull ScrollView rootView,
      @NonNull CustomTextView busyStatusHint, @NonNull ImageView callLogExportImage,
      @NonNull ImageView chatBackupImage, @NonNull View clearAllMessageView,
      @NonNull ImageView imageAutoDownload, @NonNull ImageView imageDataUsageSettings,
      @NonNull ImageView imageLastSeen, @NonNull ImageView imageSaveToGallery,
      @NonNull ImageView imageSetBusyStatus, @NonNull ImageView imageTranslation,
      @NonNull ImageView imageTranslationIntent, @NonNull ImageView imageUserBusyStatus,
      @NonNull RelativeLayout layoutArchivedSettings, @NonNull RelativeLayout layoutAutoDownload,
      @NonNull RelativeLayout layoutCallLogsExport, @NonNull RelativeLayout layoutChatBackup,
      @NonNull RelativeLayout layoutDataUsageSettings, @NonNull RelativeLayout layoutLastSeen,
      @NonNull RelativeLayout layoutSaveToGallery, @NonNull RelativeLayout layoutSetBusyStatus,
      @NonNull RelativeLayout layoutTranslateLanguage, @NonNull RelativeLayout layoutTranslation,
      @NonNull RelativeLayout layoutUserBusyStatus, @NonNull SwitchCompat switchArchivedSettings,
      @NonNull CustomTextView textArchivedSettings, @NonNull CustomTextView textAutoDownload,
      @NonNull CustomTextView textCallLogs, @NonNull CustomTextView textChatBackup,
      @NonNull CustomTextView textClearConversation, @NonNull CustomTextView textDataUsageSettings,
      @NonNull CustomTextView textDeleteConversation, @NonNull CustomTextView textLastSeen,
      @NonNull CustomTextView textSaveToGallery, @NonNull CustomTextView textSetBusyStatus,
      @NonNull CustomTextView textSetTranslateLanguage, @NonNull CustomTextView textTranslation,
      @NonNull CustomTextView textUserBusyStatus, @NonNull View translateMessageView,
      @NonNull CustomTextView tvSelectedLanguage) {
    this.rootView = rootView;
    this.busyStatusHint = busyStatusHint;
    this.callLogExportImage = callLogExportImage;
    this.chatBackupImage = chatBackupImage;
    this.clearAllMessageView = clearAllMessageView;
    this.imageAutoDownload = imageAutoDownload;
    this.imageDataUsageSettings = imageDataUsageSettings;
    this.imageLastSeen = imageLastSeen;
    this.imageSaveToGallery = imageSaveToGallery;
    this.imageSetBusyStatus = imageSetBusyStatus;
    this.imageTranslation = imageTranslation;
    this.imageTranslationIntent = imageTranslationIntent;
    this.imageUserBusyStatus = imageUserBusyStatus;
    this.layoutArchivedSettings = layoutArchivedSettings;
    this.layoutAutoDownload = layoutAutoDownload;
    this.layoutCallLogsExport = layoutCallLogsExport;
    this.layoutChatBackup = layoutChatBackup;
    this.layoutDataUsageSettings = layoutDataUsageSettings;
    this.layoutLastSeen = layoutLastSeen;
    this.layoutSaveToGallery = layoutSaveToGallery;
    this.layoutSetBusyStatus = layoutSetBusyStatus;
    this.layoutTranslateLanguage = layoutTranslateLanguage;
    this.layoutTranslation = layoutTranslation;
    this.layoutUserBusyStatus = layoutUserBusyStatus;
    this.switchArchivedSettings = switchArchivedSettings;
    this.textArchivedSettings = textArchivedSettings;
    this.textAutoDownload = textAutoDownload;
    this.textCallLogs = textCallLogs;
    this.textChatBackup = textChatBackup;
    this.textClearConversation = textClearConversation;
    this.textDataUsageSettings = textDataUsageSettings;
    this.textDeleteConversation = textDeleteConversation;
    this.textLastSeen = textLastSeen;
    this.textSaveToGallery = textSaveToGallery;
    this.textSetBusyStatus = textSetBusyStatus;
    this.textSetTranslateLanguage = textSetTranslateLanguage;
    this.textTranslation = textTranslation;
    this.textUserBusyStatus = textUserBusyStatus;
    this.translateMessageView = translateMessageView;
    this.tvSelectedLanguage = tvSelectedLanguage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView typed as such, narrowing the interface's View return type.
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root rather than the parent, which bind needs.
    // The parent, if given, still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    // Attaching here calls addView on parent, so attachToParent set to true needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every failed check breaks out of this labeled block to the shared error code. Success leaves
    // through the return at its end, so nothing falls through.
    missingId: {
      // The order follows the id names alphabetically and fixes which id is reported when several
      // are missing. For example, if both image_last_seen and text_chat_backup are absent, only
      // image_last_seen is named.
      id = R.id.busy_status_hint;
      // The generic lookup casts the result to the variable's type at assignment, so a view of a
      // different class under this id raises ClassCastException instead of a missing-view error.
      CustomTextView busyStatusHint = ViewBindings.findChildViewById(rootView, id);
      if (busyStatusHint == null) {
        break missingId;
      }

      id = R.id.call_log_export_image;
      ImageView callLogExportImage = ViewBindings.findChildViewById(rootView, id);
      if (callLogExportImage == null) {
        break missingId;
      }

      id = R.id.chat_backup_image;
      ImageView chatBackupImage = ViewBindings.findChildViewById(rootView, id);
      if (chatBackupImage == null) {
        break missingId;
      }

      id = R.id.clear_all_message_view;
      // Fetched as plain View, so any view class under this id is accepted here.
      View clearAllMessageView = ViewBindings.findChildViewById(rootView, id);
      if (clearAllMessageView == null) {
        break missingId;
      }

      id = R.id.image_auto_download;
      ImageView imageAutoDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageAutoDownload == null) {
        break missingId;
      }

      id = R.id.image_data_usage_settings;
      ImageView imageDataUsageSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageDataUsageSettings == null) {
        break missingId;
      }

      id = R.id.image_last_seen;
      ImageView imageLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (imageLastSeen == null) {
        break missingId;
      }

      id = R.id.image_save_to_gallery;
      ImageView imageSaveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageSaveToGallery == null) {
        break missingId;
      }

      id = R.id.image_set_busy_status;
      ImageView imageSetBusyStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageSetBusyStatus == null) {
        break missingId;
      }

      id = R.id.image_translation;
      ImageView imageTranslation = ViewBindings.findChildViewById(rootView, id);
      if (imageTranslation == null) {
        break missingId;
      }

      id = R.id.image_translation_intent;
      ImageView imageTranslationIntent = ViewBindings.findChildViewById(rootView, id);
      if (imageTranslationIntent == null) {
        break missingId;
      }

      id = R.id.image_user_busy_status;
      ImageView imageUserBusyStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageUserBusyStatus == null) {
        break missingId;
      }

      // Each setting row layout is looked up separately from its image and text children, so the
      // row and its children must all carry their own ids.
      id = R.id.layout_archived_settings;
      RelativeLayout layoutArchivedSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutArchivedSettings == null) {
        break missingId;
      }

      id = R.id.layout_auto_download;
      RelativeLayout layoutAutoDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoDownload == null) {
        break missingId;
      }

      id = R.id.layout_call_logs_export;
      RelativeLayout layoutCallLogsExport = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallLogsExport == null) {
        break missingId;
      }

      id = R.id.layout_chat_backup;
      RelativeLayout layoutChatBackup = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatBackup == null) {
        break missingId;
      }

      id = R.id.layout_data_usage_settings;
      RelativeLayout layoutDataUsageSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataUsageSettings == null) {
        break missingId;
      }

      id = R.id.layout_last_seen;
      RelativeLayout layoutLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastSeen == null) {
        break missingId;
      }

      id = R.id.layout_save_to_gallery;
      RelativeLayout layoutSaveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveToGallery == null) {
        break missingId;
      }

      id = R.id.layout_set_busy_status;
      RelativeLayout layoutSetBusyStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetBusyStatus == null) {
        break missingId;
      }

      id = R.id.layout_translate_language;
      RelativeLayout layoutTranslateLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslateLanguage == null) {
        break missingId;
      }

      id = R.id.layout_translation;
      RelativeLayout layoutTranslation = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslation == null) {
        break missingId;
      }

      id = R.id.layout_user_busy_status;
      RelativeLayout layoutUserBusyStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserBusyStatus == null) {
        break missingId;
      }

      id = R.id.switch_archived_settings;
      // A plain Switch from the framework would not satisfy this variable's type and would fail at
      // assignment.
      SwitchCompat switchArchivedSettings = ViewBindings.findChildViewById(rootView, id);
      if (switchArchivedSettings == null) {
        break missingId;
      }

      id = R.id.text_archived_settings;
      CustomTextView textArchivedSettings = ViewBindings.findChildViewById(rootView, id);
      if (textArchivedSettings == null) {
        break missingId;
      }

      id = R.id.text_auto_download;
      CustomTextView textAutoDownload = ViewBindings.findChildViewById(rootView, id);
      if (textAutoDownload == null) {
        break missingId;
      }

      id = R.id.text_call_logs;
      CustomTextView textCallLogs = ViewBindings.findChildViewById(rootView, id);
      if (textCallLogs == null) {
        break missingId;
      }

      id = R.id.text_chat_backup;
      CustomTextView textChatBackup = ViewBindings.findChildViewById(rootView, id);
      if (textChatBackup == null) {
        break missingId;
      }

      id = R.id.text_clear_conversation;
      CustomTextView textClearConversation = ViewBindings.findChildViewById(rootView, id);
      if (textClearConversation == null) {
        break missingId;
      }

      id = R.id.text_data_usage_settings;
      CustomTextView textDataUsageSettings = ViewBindings.findChildViewById(rootView, id);
      if (textDataUsageSettings == null) {
        break missingId;
      }

      id = R.id.text_delete_conversation;
      CustomTextView textDeleteConversation = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteConversation == null) {
        break missingId;
      }

      id = R.id.text_last_seen;
      CustomTextView textLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (textLastSeen == null) {
        break missingId;
      }

      id = R.id.text_save_to_gallery;
      CustomTextView textSaveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (textSaveToGallery == null) {
        break missingId;
      }

      id = R.id.text_set_busy_status;
      CustomTextView textSetBusyStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSetBusyStatus == null) {
        break missingId;
      }

      id = R.id.text_set_translate_language;
      CustomTextView textSetTranslateLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textSetTranslateLanguage == null) {
        break missingId;
      }

      id = R.id.text_translation;
      CustomTextView textTranslation = ViewBindings.findChildViewById(rootView, id);
      if (textTranslation == null) {
        break missingId;
      }

      id = R.id.text_user_busy_status;
      CustomTextView textUserBusyStatus = ViewBindings.findChildViewById(rootView, id);
      if (textUserBusyStatus == null) {
        break missingId;
      }

      id = R.id.translate_message_view;
      // Like clearAllMessageView, this lookup accepts any view class because the variable is typed
      // as View.
      View translateMessageView = ViewBindings.findChildViewById(rootView, id);
      if (translateMessageView == null) {
        break missingId;
      }

      // The id name is mixed case, unlike the others, and must be written exactly this way to
      // match the generated R field.
      id = R.id.tv_selected_Language;
      CustomTextView tvSelectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      // Constructing the object is the only way out of the block without an error, so a binding
      // exists only when all forty lookups succeed. The cast needs rootView to be the layout's top
      // ScrollView.
      return new FragmentChatsBinding((ScrollView) rootView, busyStatusHint, callLogExportImage,
          chatBackupImage, clearAllMessageView, imageAutoDownload, imageDataUsageSettings,
          imageLastSeen, imageSaveToGallery, imageSetBusyStatus, imageTranslation,
          imageTranslationIntent, imageUserBusyStatus, layoutArchivedSettings, layoutAutoDownload,
          layoutCallLogsExport, layoutChatBackup, layoutDataUsageSettings, layoutLastSeen,
          layoutSaveToGallery, layoutSetBusyStatus, layoutTranslateLanguage, layoutTranslation,
          layoutUserBusyStatus, switchArchivedSettings, textArchivedSettings, textAutoDownload,
          textCallLogs, textChatBackup, textClearConversation, textDataUsageSettings,
          textDeleteConversation, textLastSeen, textSaveToGallery, textSetBusyStatus,
          textSetTranslateLanguage, textTranslation, textUserBusyStatus, translateMessageView,
          tvSelectedLanguage);
    }
    // Reached only by a break, so id is the first failed lookup, and getResourceName turns it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
