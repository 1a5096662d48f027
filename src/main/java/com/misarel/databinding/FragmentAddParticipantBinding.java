/*
 * Binds the add-participant layout rooted at a RelativeLayout: an add-participants row, a
 * call-link area with a copy icon and title, and a contact list. Both inflate overloads end in
 * bind, which resolves nine child ids in a fixed order, takes one more field from the root itself,
 * and only then constructs the binding. If a lookup returns null, control leaves the labeled block
 * and a NullPointerException names the id that failed, so a binding never holds a null field.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomRecyclerView;

public final class FragmentAddParticipantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addParticipantsIcon;

  @NonNull
  public final RelativeLayout addParticipantsLayout;

  @NonNull
  public final TextView addParticipantsTextView;

  /**
   * An AppCompatTextView, so callers can use AppCompat text features here without casting.
   */
  @NonNull
  public final AppCompatTextView callLink;

  @NonNull
  public final ImageView callLinkCopy;

  @NonNull
  public final AppCompatTextView callLinkTitleView;

  @NonNull
  public final LinearLayout callLinkView;

  @NonNull
  public final LinearLayout linkCircularView;

  /**
   * Refers to the same object as the root; bind fills it by casting rather than by lookup.
   */
  @NonNull
  public final RelativeLayout rootAddParticipant;

  @NonNull
  public final CustomRecyclerView viewContactList;

  private FragmentAddParticipantBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addParticipantsIcon, @NonNull RelativeLayout addParticipantsLayout,
      @NonNull TextView addParticipantsTextView, @NonNull AppCompatTextView callLink,
      @NonNull ImageView callLinkCopy, @NonNull AppCompatTextView callLinkTitleView,
      @NonNull LinearLayout callLinkView, @NonNull LinearLayout linkCircularView,
      @NonNull RelativeLayout rootAddParticipant, @NonNull CustomRecyclerView viewContactList) {
    this.rootView = rootView;
    this.addParticipantsIcon = addParticipantsIcon;
    this.addParticipantsLayout = addParticipantsLayout;
    this.addParticipantsTextView = addParticipantsTextView;
    this.callLink = callLink;
    this.callLinkCopy = callLinkCopy;
    this.callLinkTitleView = callLinkTitleView;
    this.callLinkView = callLinkView;
    this.linkCircularView = linkCircularView;
    this.rootAddParticipant = rootAddParticipant;
    this.viewContactList = viewContactList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; attaching getRoot to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs in order to
    // cast it.
    View root = inflater.inflate(R.layout.fragment_add_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddParticipantBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error message can name the missing view.
    int id;
    missingId: {
      // Each lookup runs only if all earlier ones succeeded; e.g. if both call_link and
      // view_contact_list are missing, the message names call_link.
      id = R.id.add_participants_icon;
      ImageView addParticipantsIcon = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsIcon == null) {
        break missingId;
      }

      id = R.id.add_participants_layout;
      RelativeLayout addParticipantsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsLayout == null) {
        break missingId;
      }

      id = R.id.add_participants_text_view;
      TextView addParticipantsTextView = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsTextView == null) {
        break missingId;
      }

      id = R.id.call_link;
      AppCompatTextView callLink = ViewBindings.findChildViewById(rootView, id);
      if (callLink == null) {
        break missingId;
      }

      id = R.id.call_link_copy;
      ImageView callLinkCopy = ViewBindings.findChildViewById(rootView, id);
      if (callLinkCopy == null) {
        break missingId;
      }

      id = R.id.call_link_title_view;
      AppCompatTextView callLinkTitleView = ViewBindings.findChildViewById(rootView, id);
      if (callLinkTitleView == null) {
        break missingId;
      }

      id = R.id.call_link_view;
      LinearLayout callLinkView = ViewBindings.findChildViewById(rootView, id);
      if (callLinkView == null) {
        break missingId;
      }

      id = R.id.link_circular_view;
      LinearLayout linkCircularView = ViewBindings.findChildViewById(rootView, id);
      if (linkCircularView == null) {
        break missingId;
      }

      // Assigned before the view_contact_list lookup, so a root that is not a RelativeLayout
      // throws ClassCastException here even when that list view is also absent.
      RelativeLayout rootAddParticipant = (RelativeLayout) rootView;

      id = R.id.view_contact_list;
      CustomRecyclerView viewContactList = ViewBindings.findChildViewById(rootView, id);
      if (viewContactList == null) {
        break missingId;
      }

      // All nine children plus the root reference are in hand; the root is passed twice, once as
      // rootView and once as rootAddParticipant.
      return new FragmentAddParticipantBinding((RelativeLayout) rootView, addParticipantsIcon,
          addParticipantsLayout, addParticipantsTextView, callLink, callLinkCopy,
          callLinkTitleView, callLinkView, linkCircularView, rootAddParticipant, viewContactList);
    }
    // Reached only through a break; the resource name replaces the raw integer id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
