/*
 * Binds the backup_dialog layout: inflate builds the tree, and bind finds a ProgressBar, two text
 * views and a LinearLayout under its ConstraintLayout root and stores them in public final fields.
 * Lookups run in field order, and the first missing view aborts with an exception naming its id.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class BackupDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar backUpProgress;

  @NonNull
  public final AppCompatTextView backUpText;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final LinearLayout linearLayout;

  private BackupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar backUpProgress, @NonNull AppCompatTextView backUpText,
      @NonNull AppCompatTextView dialogTitle, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.backUpProgress = backUpProgress;
    this.backUpText = backUpText;
    this.dialogTitle = dialogTitle;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the optional addView below is the only place the root joins
    // parent; layout params still come from parent when it is non-null.
    View root = inflater.inflate(R.layout.backup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The first three ids resolve through another module's R class and linearLayout through this
      // app's own R; a view in the layout must carry each of them for bind to succeed.
      id = com.mirrorfly.uikit.R.id.back_up_progress;
      ProgressBar backUpProgress = ViewBindings.findChildViewById(rootView, id);
      if (backUpProgress == null) {
        break missingId;
      }

      id = com.mirrorfly.uikit.R.id.back_up_text;
      AppCompatTextView backUpText = ViewBindings.findChildViewById(rootView, id);
      if (backUpText == null) {
        break missingId;
      }

      id = com.mirrorfly.uikit.R.id.dialog_title;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout, the type of this binding's
      // root.
      return new BackupDialogBinding((ConstraintLayout) rootView, backUpProgress, backUpText,
          dialogTitle, linearLayout);
    }
    // Reached only through a break; id then holds the first unresolved lookup, for example
    // dialog_title if the two earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
