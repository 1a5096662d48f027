/*
 * Holds typed references to the views of a screen with a single lock switch for private chats, a
 * label and the shared toolbar. inflate builds the tree from
 * R.layout.activity_private_chat_enable_disable and passes it to bind. bind checks the four
 * required children in order and throws on the first missing one, naming its resource id.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class ActivityPrivateChatEnableDisableBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout, since it casts to one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat lockChatSwitch;

  @NonNull
  public final CustomTextView privateChatTv;

  @NonNull
  public final LinearLayout switchLayout;

  /**
   * Nested binding over the included toolbar; its children are reached through it.
   */
  @NonNull
  public final CommonToolbarBinding toolBar;

  private ActivityPrivateChatEnableDisableBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat lockChatSwitch, @NonNull CustomTextView privateChatTv,
      @NonNull LinearLayout switchLayout, @NonNull CommonToolbarBinding toolBar) {
    this.rootView = rootView;
    this.lockChatSwitch = lockChatSwitch;
    this.privateChatTv = privateChatTv;
    this.switchLayout = switchLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateChatEnableDisableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateChatEnableDisableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater itself;
    // attaching happens only in the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_private_chat_enable_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateChatEnableDisableBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Order matters for reporting: if lock_chat_switch and switch_layout are both absent, id still
    // holds lock_chat_switch when the break happens, so only that one is named.
    missingId: {
      id = R.id.lock_chat_switch;
      SwitchCompat lockChatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockChatSwitch == null) {
        break missingId;
      }

      id = R.id.private_chat_tv;
      CustomTextView privateChatTv = ViewBindings.findChildViewById(rootView, id);
      if (privateChatTv == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      LinearLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Binding the toolbar here means its own lookups run before the constructor call.
      CommonToolbarBinding binding_toolBar = CommonToolbarBinding.bind(toolBar);

      // A root that is not a LinearLayout throws ClassCastException here, even when all children
      // were found.
      return new ActivityPrivateChatEnableDisableBinding((LinearLayout) rootView, lockChatSwitch,
          privateChatTv, switchLayout, binding_toolBar);
    }
    // id is the last value assigned before the break, that is, the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
