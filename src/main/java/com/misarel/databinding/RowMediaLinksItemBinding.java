/*
 * Inflates the row_media_links_item layout, or takes an already inflated root, and resolves its
 * views into typed final fields on one immutable binding object. Both inflate overloads end in
 * bind. bind looks up each required child by resource id and stops at the first one that is
 * absent, throwing with that id's resource name; if all are found it calls the private
 * constructor. The root must be a ConstraintLayout, and it is exposed through getRoot and again as
 * mediaViewItem, so the two always refer to the same view.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class RowMediaLinksItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageLinkNavigation;

  @NonNull
  public final ShapeableImageView imageLinkPreview;

  @NonNull
  public final AppCompatImageView imageMeet;

  @NonNull
  public final ConstraintLayout layoutLink;

  @NonNull
  public final ConstraintLayout layoutLinkContent;

  @NonNull
  public final ConstraintLayout layoutLinkNavigation;

  @NonNull
  public final View linksSeparator;

  /**
   * This is the same object as the root view, not a separate child; bind casts it rather than
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout mediaViewItem;

  @NonNull
  public final AppCompatTextView textLinkContent;

  @NonNull
  public final AppCompatTextView textLinkDescription;

  @NonNull
  public final AppCompatTextView textLinkHost;

  @NonNull
  public final AppCompatTextView textLinkTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null for the life
   * of the binding.
   */
  private RowMediaLinksItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageLinkNavigation,
      @NonNull ShapeableImageView imageLinkPreview, @NonNull AppCompatImageView imageMeet,
      @NonNull ConstraintLayout layoutLink, @NonNull ConstraintLayout layoutLinkContent,
      @NonNull ConstraintLayout layoutLinkNavigation, @NonNull View linksSeparator,
      @NonNull ConstraintLayout mediaViewItem, @NonNull AppCompatTextView textLinkContent,
      @NonNull AppCompatTextView textLinkDescription, @NonNull AppCompatTextView textLinkHost,
      @NonNull AppCompatTextView textLinkTitle) {
    this.rootView = rootView;
    this.imageLinkNavigation = imageLinkNavigation;
    this.imageLinkPreview = imageLinkPreview;
    this.imageMeet = imageMeet;
    this.layoutLink = layoutLink;
    this.layoutLinkContent = layoutLinkContent;
    this.layoutLinkNavigation = layoutLinkNavigation;
    this.linksSeparator = linksSeparator;
    this.mediaViewItem = mediaViewItem;
    this.textLinkContent = textLinkContent;
    this.textLinkDescription = textLinkDescription;
    this.textLinkHost = textLinkHost;
    this.textLinkTitle = textLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMediaLinksItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMediaLinksItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the parent build layout params from the
    // root's layout_ attributes, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.row_media_links_item, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMediaLinksItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so a break leaves id naming the view that failed; a
      // new required view needs the same assign-then-check steps. Lookups run in this order, so if
      // image_meet and text_link_title were both absent, image_meet is the one reported.
      id = R.id.image_link_navigation;
      AppCompatImageView imageLinkNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imageLinkNavigation == null) {
        break missingId;
      }

      id = R.id.image_link_preview;
      ShapeableImageView imageLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageLinkPreview == null) {
        break missingId;
      }

      id = R.id.image_meet;
      AppCompatImageView imageMeet = ViewBindings.findChildViewById(rootView, id);
      if (imageMeet == null) {
        break missingId;
      }

      id = R.id.layout_link;
      ConstraintLayout layoutLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutLink == null) {
        break missingId;
      }

      id = R.id.layout_link_content;
      ConstraintLayout layoutLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkContent == null) {
        break missingId;
      }

      id = R.id.layout_link_navigation;
      ConstraintLayout layoutLinkNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkNavigation == null) {
        break missingId;
      }

      id = R.id.links_separator;
      View linksSeparator = ViewBindings.findChildViewById(rootView, id);
      if (linksSeparator == null) {
        break missingId;
      }

      // There is no lookup here because the root itself is this view. If the root is some other
      // type, this cast fails with ClassCastException rather than the missing-view exception.
      ConstraintLayout mediaViewItem = (ConstraintLayout) rootView;

      id = R.id.text_link_content;
      AppCompatTextView textLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (textLinkContent == null) {
        break missingId;
      }

      id = R.id.text_link_description;
      AppCompatTextView textLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (textLinkDescription == null) {
        break missingId;
      }

      id = R.id.text_link_host;
      AppCompatTextView textLinkHost = ViewBindings.findChildViewById(rootView, id);
      if (textLinkHost == null) {
        break missingId;
      }

      id = R.id.text_link_title;
      AppCompatTextView textLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLinkTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. rootView is cast again for the
      // root field, giving the same object as mediaViewItem.
      return new RowMediaLinksItemBinding((ConstraintLayout) rootView, imageLinkNavigation,
          imageLinkPreview, imageMeet, layoutLink, layoutLinkContent, layoutLinkNavigation,
          linksSeparator, mediaViewItem, textLinkContent, textLinkDescription, textLinkHost,
          textLinkTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
