/*
 * Wraps the activity_back_up layout in an object with one final field per view that has an id in
 * it, so callers reach those views without searching or casting. Either inflate overload turns the
 * layout resource into a view tree and passes its root to bind. bind looks up all forty-five views
 * by id in a fixed order and builds the binding only when every one is found; otherwise it throws,
 * naming the first missing id. Every field is final, so the object never changes after
 * construction, and getRoot returns the top of the tree.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

/**
 * Holds view references only and no other state, so two bindings made from two inflations point at
 * two separate view trees.
 */
public final class ActivityBackUpBinding implements ViewBinding {
  /**
   * The layout's top view. The field is typed ConstraintLayout because bind casts the view it
   * receives to that type, so a tree with a different root type fails in bind before any instance
   * exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout accountBox;

  @NonNull
  public final AppCompatTextView autoBackupTitle;

  @NonNull
  public final LinearLayout autoBox;

  @NonNull
  public final SwitchCompat autoSwitch;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final AppCompatButton backup;

  @NonNull
  public final AppCompatTextView backupInfoText;

  @NonNull
  public final RelativeLayout backupOverBox;

  @NonNull
  public final CustomTextView backupOverTitle;

  @NonNull
  public final AppCompatImageView cancelBackup;

  @NonNull
  public final CustomTextView connectivityText;

  @NonNull
  public final LinearLayout dateBox;

  /**
   * The four divider fields are declared as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View dividerFive;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final CustomTextView downloadBackup;

  @NonNull
  public final ConstraintLayout driveBox;

  @NonNull
  public final CustomTextView driveEmail;

  @NonNull
  public final AppCompatTextView driveSettingsTextview;

  @NonNull
  public final AppCompatTextView frequencyText;

  @NonNull
  public final RelativeLayout functionalBox;

  @NonNull
  public final CustomTextView googleAccountTitle;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageBackupOver;

  @NonNull
  public final ImageView imageGoogleAccount;

  @NonNull
  public final AppCompatTextView lastBackupDate;

  @NonNull
  public final AppCompatTextView lastBackupSize;

  @NonNull
  public final AppCompatTextView lastBackupTextview;

  @NonNull
  public final AppCompatTextView localBackupRestoreInfoText;

  @NonNull
  public final AppCompatTextView localBackupRestoreText;

  @NonNull
  public final AppCompatImageView localCancelBackup;

  @NonNull
  public final LinearLayout localProgressBox;

  @NonNull
  public final AppCompatTextView localProgressText;

  @NonNull
  public final ProgressBar localWorkProgress;

  @NonNull
  public final ConstraintLayout mainBox;

  @NonNull
  public final LinearLayout progressBox;

  @NonNull
  public final CustomTextView restoreData;

  @NonNull
  public final LinearLayout scheduleBox;

  @NonNull
  public final ConstraintLayout serverBox;

  @NonNull
  public final LinearLayout sizeBox;

  @NonNull
  public final CustomTextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView uploadingProgressText;

  @NonNull
  public final ProgressBar workProgress;

  /**
   * Private, so bind is the only way to get an instance. It receives views that bind has already
   * checked for null, in field order, and stores them without checks of its own.
   */
  private ActivityBackUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout accountBox, @NonNull AppCompatTextView autoBackupTitle,
      @NonNull LinearLayout autoBox, @NonNull SwitchCompat autoSwitch,
      @NonNull AppCompatImageView backBtn, @NonNull AppCompatButton backup,
      @NonNull AppCompatTextView backupInfoText, @NonNull RelativeLayout backupOverBox,
      @NonNull CustomTextView backupOverTitle, @NonNull AppCompatImageView cancelBackup,
      @NonNull CustomTextView connectivityText, @NonNull LinearLayout dateBox,
      @NonNull View dividerFive, @NonNull View dividerFour, @NonNull View dividerOne,
      @NonNull View dividerTwo, @NonNull CustomTextView downloadBackup,
      @NonNull ConstraintLayout driveBox, @NonNull CustomTextView driveEmail,
      @NonNull AppCompatTextView driveSettingsTextview, @NonNull AppCompatTextView frequencyText,
      @NonNull RelativeLayout functionalBox, @NonNull CustomTextView googleAccountTitle,
      @NonNull Guideline guideline, @NonNull ImageView imageBackupOver,
      @NonNull ImageView imageGoogleAccount, @NonNull AppCompatTextView lastBackupDate,
      @NonNull AppCompatTextView lastBackupSize, @NonNull AppCompatTextView lastBackupTextview,
      @NonNull AppCompatTextView localBackupRestoreInfoText,
      @NonNull AppCompatTextView localBackupRestoreText,
      @NonNull AppCompatImageView localCancelBackup, @NonNull LinearLayout localProgressBox,
      @NonNull AppCompatTextView localProgressText, @NonNull ProgressBar localWorkProgress,
      @NonNull ConstraintLayout mainBox, @NonNull LinearLayout progressBox,
      @NonNull CustomTextView restoreData, @NonNull LinearLayout scheduleBox,
      @NonNull ConstraintLayout serverBox, @NonNull LinearLayout sizeBox,
      @NonNull CustomTextView textTitle, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView uploadingProgressText, @NonNull ProgressBar workProgress) {
    this.rootView = rootView;
    this.accountBox = accountBox;
    this.autoBackupTitle = autoBackupTitle;
    this.autoBox = autoBox;
    this.autoSwitch = autoSwitch;
    this.backBtn = backBtn;
    this.backup = backup;
    this.backupInfoText = backupInfoText;
    this.backupOverBox = backupOverBox;
    this.backupOverTitle = backupOverTitle;
    this.cancelBackup = cancelBackup;
    this.connectivityText = connectivityText;
    this.dateBox = dateBox;
    this.dividerFive = dividerFive;
    this.dividerFour = dividerFour;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.downloadBackup = downloadBackup;
    this.driveBox = driveBox;
    this.driveEmail = driveEmail;
    this.driveSettingsTextview = driveSettingsTextview;
    this.frequencyText = frequencyText;
    this.functionalBox = functionalBox;
    this.googleAccountTitle = googleAccountTitle;
    this.guideline = guideline;
    this.imageBackupOver = imageBackupOver;
    this.imageGoogleAccount = imageGoogleAccount;
    this.lastBackupDate = lastBackupDate;
    this.lastBackupSize = lastBackupSize;
    this.lastBackupTextview = lastBackupTextview;
    this.localBackupRestoreInfoText = localBackupRestoreInfoText;
    this.localBackupRestoreText = localBackupRestoreText;
    this.localCancelBackup = localCancelBackup;
    this.localProgressBox = localProgressBox;
    this.localProgressText = localProgressText;
    this.localWorkProgress = localWorkProgress;
    this.mainBox = mainBox;
    this.progressBox = progressBox;
    this.restoreData = restoreData;
    this.scheduleBox = scheduleBox;
    this.serverBox = serverBox;
    this.sizeBox = sizeBox;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.uploadingProgressText = uploadingProgressText;
    this.workProgress = workProgress;
  }

  /**
   * Returns the same root view that was passed to bind; every field's view lies in the tree under
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: the root gets no layout params from a parent
   * and is not attached anywhere.
   */
  @NonNull
  public static ActivityBackUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it.
   */
  @NonNull
  public static ActivityBackUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching the view. Attaching is done separately below, so root here is the layout's own top
    // view and never parent itself, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_back_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, the exception comes after the tree has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Checks the views in the same order as the field declarations and stops at the first missing
   * one. The result is either a binding whose fields are all non-null or a thrown exception, never
   * a partly filled object.
   */
  @NonNull
  public static ActivityBackUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, skipping the return, while
    // id still holds the id being looked up. For example, if accountBox and backBtn were both
    // absent, only accountBox would be reported, because its lookup comes first.
    missingId: {
      // findChildViewById searches the views under rootView for this id and returns null when none
      // matches. Assigning the result to a typed local needs the found view to be of that class;
      // otherwise a ClassCastException is thrown instead of the missing-view error.
      id = R.id.accountBox;
      RelativeLayout accountBox = ViewBindings.findChildViewById(rootView, id);
      if (accountBox == null) {
        break missingId;
      }

      id = R.id.autoBackupTitle;
      AppCompatTextView autoBackupTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoBackupTitle == null) {
        break missingId;
      }

      // Id names mix camelCase and snake_case and must match the layout exactly; here the autoBox
      // field is found under auto_box.
      id = R.id.auto_box;
      LinearLayout autoBox = ViewBindings.findChildViewById(rootView, id);
      if (autoBox == null) {
        break missingId;
      }

      id = R.id.auto_switch;
      SwitchCompat autoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = R.id.backBtn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backup;
      AppCompatButton backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.backupInfoText;
      AppCompatTextView backupInfoText = ViewBindings.findChildViewById(rootView, id);
      if (backupInfoText == null) {
        break missingId;
      }

      id = R.id.backupOverBox;
      RelativeLayout backupOverBox = ViewBindings.findChildViewById(rootView, id);
      if (backupOverBox == null) {
        break missingId;
      }

      id = R.id.backup_over_title;
      CustomTextView backupOverTitle = ViewBindings.findChildViewById(rootView, id);
      if (backupOverTitle == null) {
        break missingId;
      }

      id = R.id.cancelBackup;
      AppCompatImageView cancelBackup = ViewBindings.findChildViewById(rootView, id);
      if (cancelBackup == null) {
        break missingId;
      }

      id = R.id.connectivityText;
      CustomTextView connectivityText = ViewBindings.findChildViewById(rootView, id);
      if (connectivityText == null) {
        break missingId;
      }

      id = R.id.date_box;
      LinearLayout dateBox = ViewBindings.findChildViewById(rootView, id);
      if (dateBox == null) {
        break missingId;
      }

      // The dividers are looked up as plain View, so a view of any type under these ids is
      // accepted.
      id = R.id.dividerFive;
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      id = R.id.dividerFour;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.downloadBackup;
      CustomTextView downloadBackup = ViewBindings.findChildViewById(rootView, id);
      if (downloadBackup == null) {
        break missingId;
      }

      id = R.id.driveBox;
      ConstraintLayout driveBox = ViewBindings.findChildViewById(rootView, id);
      if (driveBox == null) {
        break missingId;
      }

      // Unlike most ids here, this one comes from an R class in another package rather than
      // com.misarel.R. The layout must give this view that package's id, or the lookup finds
      // nothing and bind throws.
      id = com.mirrorfly.uikit.R.id.driveEmail;
      CustomTextView driveEmail = ViewBindings.findChildViewById(rootView, id);
      if (driveEmail == null) {
        break missingId;
      }

      id = R.id.drive_settings_textview;
      AppCompatTextView driveSettingsTextview = ViewBindings.findChildViewById(rootView, id);
      if (driveSettingsTextview == null) {
        break missingId;
      }

      id = R.id.frequencyText;
      AppCompatTextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.functionalBox;
      RelativeLayout functionalBox = ViewBindings.findChildViewById(rootView, id);
      if (functionalBox == null) {
        break missingId;
      }

      id = R.id.google_account_title;
      CustomTextView googleAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (googleAccountTitle == null) {
        break missingId;
      }

      // The Guideline is checked like any other view, so removing it from the layout makes bind
      // throw even though it only positions other views.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_backup_over;
      ImageView imageBackupOver = ViewBindings.findChildViewById(rootView, id);
      if (imageBackupOver == null) {
        break missingId;
      }

      id = R.id.image_google_account;
      ImageView imageGoogleAccount = ViewBindings.findChildViewById(rootView, id);
      if (imageGoogleAccount == null) {
        break missingId;
      }

      id = R.id.last_backup_date;
      AppCompatTextView lastBackupDate = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupDate == null) {
        break missingId;
      }

      id = R.id.last_backup_size;
      AppCompatTextView lastBackupSize = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupSize == null) {
        break missingId;
      }

      id = R.id.last_backup_textview;
      AppCompatTextView lastBackupTextview = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupTextview == null) {
        break missingId;
      }

      id = R.id.localBackupRestoreInfoText;
      AppCompatTextView localBackupRestoreInfoText = ViewBindings.findChildViewById(rootView, id);
      if (localBackupRestoreInfoText == null) {
        break missingId;
      }

      id = R.id.localBackupRestoreText;
      AppCompatTextView localBackupRestoreText = ViewBindings.findChildViewById(rootView, id);
      if (localBackupRestoreText == null) {
        break missingId;
      }

      id = R.id.localCancelBackup;
      AppCompatImageView localCancelBackup = ViewBindings.findChildViewById(rootView, id);
      if (localCancelBackup == null) {
        break missingId;
      }

      id = R.id.localProgressBox;
      LinearLayout localProgressBox = ViewBindings.findChildViewById(rootView, id);
      if (localProgressBox == null) {
        break missingId;
      }

      // Like driveEmail, localProgressText and localWorkProgress take their ids from that other
      // package's R class.
      id = com.mirrorfly.uikit.R.id.localProgressText;
      AppCompatTextView localProgressText = ViewBindings.findChildViewById(rootView, id);
      if (localProgressText == null) {
        break missingId;
      }

      id = com.mirrorfly.uikit.R.id.localWorkProgress;
      ProgressBar localWorkProgress = ViewBindings.findChildViewById(rootView, id);
      if (localWorkProgress == null) {
        break missingId;
      }

      id = R.id.mainBox;
      ConstraintLayout mainBox = ViewBindings.findChildViewById(rootView, id);
      if (mainBox == null) {
        break missingId;
      }

      id = R.id.progressBox;
      LinearLayout progressBox = ViewBindings.findChildViewById(rootView, id);
      if (progressBox == null) {
        break missingId;
      }

      id = R.id.restoreData;
      CustomTextView restoreData = ViewBindings.findChildViewById(rootView, id);
      if (restoreData == null) {
        break missingId;
      }

      id = R.id.scheduleBox;
      LinearLayout scheduleBox = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBox == null) {
        break missingId;
      }

      id = R.id.server_box;
      ConstraintLayout serverBox = ViewBindings.findChildViewById(rootView, id);
      if (serverBox == null) {
        break missingId;
      }

      id = R.id.size_box;
      LinearLayout sizeBox = ViewBindings.findChildViewById(rootView, id);
      if (sizeBox == null) {
        break missingId;
      }

      id = R.id.text_title;
      CustomTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uploadingProgressText;
      AppCompatTextView uploadingProgressText = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgressText == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all forty-five ids were found.
      id = R.id.workProgress;
      ProgressBar workProgress = ViewBindings.findChildViewById(rootView, id);
      if (workProgress == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after every lookup. A layout with another
      // root type therefore passes all the checks above and then fails with ClassCastException
      // rather than the missing-view exception.
      return new ActivityBackUpBinding((ConstraintLayout) rootView, accountBox, autoBackupTitle,
          autoBox, autoSwitch, backBtn, backup, backupInfoText, backupOverBox, backupOverTitle,
          cancelBackup, connectivityText, dateBox, dividerFive, dividerFour, dividerOne, dividerTwo,
          downloadBackup, driveBox, driveEmail, driveSettingsTextview, frequencyText, functionalBox,
          googleAccountTitle, guideline, imageBackupOver, imageGoogleAccount, lastBackupDate,
          lastBackupSize, lastBackupTextview, localBackupRestoreInfoText, localBackupRestoreText,
          localCancelBackup, localProgressBox, localProgressText, localWorkProgress, mainBox,
          progressBox, restoreData, scheduleBox, serverBox, sizeBox, textTitle, toolbar,
          uploadingProgressText, workProgress);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // string, so a missing accountBox gives a message ending in id/accountBox.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view raises NullPointerException; only the message shows which id failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
