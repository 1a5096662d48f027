/*
 * Binds the views of the pull_refresh_private_chat_view_layout resource. inflate creates the
 * layout and hands its root to bind, and bind can also be called directly on an already inflated
 * view. bind finds the arrow icon and title text by id and keeps them with the root in final
 * fields. The root must be a LinearLayout, and both lookups must succeed, or bind throws before
 * any holder exists.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class PullRefreshPrivateChatViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView downArrowIcon;

  @NonNull
  public final LinearLayout privateChatReleaseParentLayout;

  @NonNull
  public final TextView privateTitleTv;

  private PullRefreshPrivateChatViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView downArrowIcon,
      @NonNull LinearLayout privateChatReleaseParentLayout, @NonNull TextView privateTitleTv) {
    this.rootView = rootView;
    this.downArrowIcon = downArrowIcon;
    this.privateChatReleaseParentLayout = privateChatReleaseParentLayout;
    this.privateTitleTv = privateTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullRefreshPrivateChatViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullRefreshPrivateChatViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params for the root,
    // while the next lines decide whether to attach it.
    View root = inflater.inflate(R.layout.pull_refresh_private_chat_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullRefreshPrivateChatViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.down_arrow_icon;
      AppCompatImageView downArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (downArrowIcon == null) {
        break missingId;
      }

      // No lookup happens here because the root itself serves as this layout, so a root that is
      // not a LinearLayout fails with ClassCastException rather than the missing-id message.
      LinearLayout privateChatReleaseParentLayout = (LinearLayout) rootView;

      id = R.id.private_title_tv;
      TextView privateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (privateTitleTv == null) {
        break missingId;
      }

      return new PullRefreshPrivateChatViewLayoutBinding((LinearLayout) rootView, downArrowIcon,
          privateChatReleaseParentLayout, privateTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
