/*
 * Gives typed access to the eight child views of the create_call_link_dialog_layout layout: text
 * views, a copy holder with its icon, and the join, invite and share buttons. Views come either
 * from inflate, which inflates the layout and then binds it, or from bind on an existing tree.
 * bind resolves the children one at a time in a fixed order and stops at the first one not found,
 * so a partial layout never yields a binding.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class CreateCallLinkDialogLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to ConstraintLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView anyoneMirrorflyCanJoinTxtView;

  /**
   * Bound as its own ConstraintLayout, separate from the root. The lookup matches by id only, so a
   * view of another type carrying this id fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout copyLinkHolder;

  @NonNull
  public final AppCompatTextView generateMeetingLinkTxtView;

  @NonNull
  public final AppCompatButton inviteContactCallLink;

  @NonNull
  public final AppCompatButton joinMeeting;

  @NonNull
  public final ImageView meetLinkCopy;

  @NonNull
  public final AppCompatTextView meetLinkTextView;

  @NonNull
  public final AppCompatButton shareMeetLink;

  private CreateCallLinkDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView anyoneMirrorflyCanJoinTxtView,
      @NonNull ConstraintLayout copyLinkHolder,
      @NonNull AppCompatTextView generateMeetingLinkTxtView,
      @NonNull AppCompatButton inviteContactCallLink, @NonNull AppCompatButton joinMeeting,
      @NonNull ImageView meetLinkCopy, @NonNull AppCompatTextView meetLinkTextView,
      @NonNull AppCompatButton shareMeetLink) {
    this.rootView = rootView;
    this.anyoneMirrorflyCanJoinTxtView = anyoneMirrorflyCanJoinTxtView;
    this.copyLinkHolder = copyLinkHolder;
    this.generateMeetingLinkTxtView = generateMeetingLinkTxtView;
    this.inviteContactCallLink = inviteContactCallLink;
    this.joinMeeting = joinMeeting;
    this.meetLinkCopy = meetLinkCopy;
    this.meetLinkTextView = meetLinkTextView;
    this.shareMeetLink = shareMeetLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateCallLinkDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload passes no parent and never attaches, leaving the caller to place
    // getRoot() in a container or window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateCallLinkDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_call_link_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateCallLinkDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step reassigns id before its lookup. If only meet_link_copy is absent, the first five
    // lookups succeed and the break leaves id equal to R.id.meet_link_copy. The message then reads
    // "Missing required view with ID: " followed by a package:id/meet_link_copy style name.
    missingId: {
      id = R.id.anyone_mirrorfly_can_join_txt_view;
      AppCompatTextView anyoneMirrorflyCanJoinTxtView = ViewBindings.findChildViewById(rootView, id);
      if (anyoneMirrorflyCanJoinTxtView == null) {
        break missingId;
      }

      id = R.id.copy_link_holder;
      ConstraintLayout copyLinkHolder = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkHolder == null) {
        break missingId;
      }

      id = R.id.generate_meeting_link_txt_view;
      AppCompatTextView generateMeetingLinkTxtView = ViewBindings.findChildViewById(rootView, id);
      if (generateMeetingLinkTxtView == null) {
        break missingId;
      }

      id = R.id.invite_contact_call_link;
      AppCompatButton inviteContactCallLink = ViewBindings.findChildViewById(rootView, id);
      if (inviteContactCallLink == null) {
        break missingId;
      }

      id = R.id.join_meeting;
      AppCompatButton joinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (joinMeeting == null) {
        break missingId;
      }

      id = R.id.meet_link_copy;
      ImageView meetLinkCopy = ViewBindings.findChildViewById(rootView, id);
      if (meetLinkCopy == null) {
        break missingId;
      }

      id = R.id.meet_link_text_view;
      AppCompatTextView meetLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (meetLinkTextView == null) {
        break missingId;
      }

      id = R.id.share_meet_link;
      AppCompatButton shareMeetLink = ViewBindings.findChildViewById(rootView, id);
      if (shareMeetLink == null) {
        break missingId;
      }

      return new CreateCallLinkDialogLayoutBinding((ConstraintLayout) rootView,
          anyoneMirrorflyCanJoinTxtView, copyLinkHolder, generateMeetingLinkTxtView,
          inviteContactCallLink, joinMeeting, meetLinkCopy, meetLinkTextView, shareMeetLink);
    }
    // Resolving the name requires the id to exist in rootView's resources. Otherwise
    // getResourceName throws Resources.NotFoundException instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
