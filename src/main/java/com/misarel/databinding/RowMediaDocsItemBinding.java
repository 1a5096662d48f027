/*
 * Binds the document row of a media list to six required fields under a ConstraintLayout root.
 * inflate creates the layout and passes the root to bind. bind resolves five children by ID and
 * takes the sixth, mediaViewItem, directly from the root, so it never needs a lookup. Any missing
 * child stops binding with an exception naming its ID. Otherwise every field is set and refers
 * into the same view tree.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowMediaDocsItemBinding implements ViewBinding {
  /**
   * The view given to bind, returned by getRoot. It is the same object as mediaViewItem.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View docsSeparator;

  @NonNull
  public final AppCompatImageView imageDocsType;

  /**
   * Not looked up: bind assigns the root itself here, so it can never be missing and always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout mediaViewItem;

  @NonNull
  public final AppCompatTextView textDocsDate;

  @NonNull
  public final AppCompatTextView textDocsName;

  @NonNull
  public final AppCompatTextView textDocsSize;

  private RowMediaDocsItemBinding(@NonNull ConstraintLayout rootView, @NonNull View docsSeparator,
      @NonNull AppCompatImageView imageDocsType, @NonNull ConstraintLayout mediaViewItem,
      @NonNull AppCompatTextView textDocsDate, @NonNull AppCompatTextView textDocsName,
      @NonNull AppCompatTextView textDocsSize) {
    this.rootView = rootView;
    this.docsSeparator = docsSeparator;
    this.imageDocsType = imageDocsType;
    this.mediaViewItem = mediaViewItem;
    this.textDocsDate = textDocsDate;
    this.textDocsName = textDocsName;
    this.textDocsSize = textDocsSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMediaDocsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMediaDocsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. When attachToParent is true,
    // the add happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_media_docs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMediaDocsItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the ID of the first missing view. The order is docs_separator,
    // image_docs_type, text_docs_date, text_docs_name, text_docs_size.
    missingId: {
      id = R.id.docs_separator;
      View docsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (docsSeparator == null) {
        break missingId;
      }

      id = R.id.image_docs_type;
      AppCompatImageView imageDocsType = ViewBindings.findChildViewById(rootView, id);
      if (imageDocsType == null) {
        break missingId;
      }

      // The root is cast here, between lookups. If docs_separator and image_docs_type exist but
      // the root is not a ConstraintLayout, a ClassCastException is thrown before the three text
      // views are checked.
      ConstraintLayout mediaViewItem = (ConstraintLayout) rootView;

      id = R.id.text_docs_date;
      AppCompatTextView textDocsDate = ViewBindings.findChildViewById(rootView, id);
      if (textDocsDate == null) {
        break missingId;
      }

      id = R.id.text_docs_name;
      AppCompatTextView textDocsName = ViewBindings.findChildViewById(rootView, id);
      if (textDocsName == null) {
        break missingId;
      }

      id = R.id.text_docs_size;
      AppCompatTextView textDocsSize = ViewBindings.findChildViewById(rootView, id);
      if (textDocsSize == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mediaViewItem, so both fields refer
      // to one view.
      return new RowMediaDocsItemBinding((ConstraintLayout) rootView, docsSeparator, imageDocsType,
          mediaViewItem, textDocsDate, textDocsName, textDocsSize);
    }
    // Turns the ID of the view that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
