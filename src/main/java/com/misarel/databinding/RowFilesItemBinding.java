/*
 * Binds the six views of a file-list row layout to final fields. The inflate overloads build the
 * layout and pass its root to bind. bind looks up each child by ID in a fixed order and throws on
 * the first one that is absent, so a finished binding never holds a null field. The root is kept
 * separately and exposed through getRoot, typed as the layout's top-level LinearLayout.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowFilesItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object passed to bind, only cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView fileDuration;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final AppCompatTextView fileType;

  @NonNull
  public final AppCompatImageView fileTypeImage;

  @NonNull
  public final AppCompatTextView invalidText;

  private RowFilesItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView fileDuration, @NonNull AppCompatTextView fileName,
      @NonNull AppCompatTextView fileSize, @NonNull AppCompatTextView fileType,
      @NonNull AppCompatImageView fileTypeImage, @NonNull AppCompatTextView invalidText) {
    this.rootView = rootView;
    this.fileDuration = fileDuration;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileType = fileType;
    this.fileTypeImage = fileTypeImage;
    this.invalidText = invalidText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: the inflater gets no parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done explicitly below. That way the
    // returned root is the inflated row itself, not the parent.
    View root = inflater.inflate(R.layout.row_files_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilesItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any missing view breaks out with id still set to that view's ID. Only a full
    // pass reaches the return inside the block.
    missingId: {
      id = R.id.fileDuration;
      AppCompatTextView fileDuration = ViewBindings.findChildViewById(rootView, id);
      if (fileDuration == null) {
        break missingId;
      }

      id = R.id.fileName;
      AppCompatTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.fileType;
      AppCompatTextView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.fileTypeImage;
      AppCompatImageView fileTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeImage == null) {
        break missingId;
      }

      id = R.id.invalidText;
      AppCompatTextView invalidText = ViewBindings.findChildViewById(rootView, id);
      if (invalidText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed. A layout whose top
      // node has another type then fails with a ClassCastException, not the missing-view message.
      return new RowFilesItemBinding((LinearLayout) rootView, fileDuration, fileName, fileSize,
          fileType, fileTypeImage, invalidText);
    }
    // Reached only through a break. For example, if fileSize is absent, id holds R.id.fileSize,
    // and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
