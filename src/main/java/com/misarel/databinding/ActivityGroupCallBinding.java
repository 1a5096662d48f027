/*
 * Holds typed references to the views of the activity_group_call layout so callers need no
 * repeated ID lookups. Either inflate overload creates the hierarchy and passes its root to bind.
 * bind finds each required child by ID, wraps every included sub-layout in that layout's own
 * binding, and throws with the name of the first ID it cannot find. Every field is final and set
 * once by the private constructor, so a binding exists only when all its views were found.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class ActivityGroupCallBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind stores this same object in
   * rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callOptionsUpArrow;

  @NonNull
  public final ImageButton imageMinimizeCall;

  /**
   * A binding for an included layout rather than a view: bind finds the include's root under this
   * ID and builds this from it, and that layout's own children are reached through it.
   */
  @NonNull
  public final LayoutCallConnectedBinding layoutCallConnected;

  @NonNull
  public final LayoutCallNotConnectedBinding layoutCallNotConnected;

  @NonNull
  public final LayoutCallOptionsBinding layoutCallOptions;

  @NonNull
  public final LayoutCallRetryBinding layoutCallRetry;

  @NonNull
  public final LayoutIncomingCallBinding layoutIncomingCall;

  @NonNull
  public final LayoutPipModeBinding layoutPipMode;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout viewContainer;

  @NonNull
  public final View viewOverlay;

  private ActivityGroupCallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView callOptionsUpArrow, @NonNull ImageButton imageMinimizeCall,
      @NonNull LayoutCallConnectedBinding layoutCallConnected,
      @NonNull LayoutCallNotConnectedBinding layoutCallNotConnected,
      @NonNull LayoutCallOptionsBinding layoutCallOptions,
      @NonNull LayoutCallRetryBinding layoutCallRetry,
      @NonNull LayoutIncomingCallBinding layoutIncomingCall,
      @NonNull LayoutPipModeBinding layoutPipMode, @NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout viewContainer, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.callOptionsUpArrow = callOptionsUpArrow;
    this.imageMinimizeCall = imageMinimizeCall;
    this.layoutCallConnected = layoutCallConnected;
    this.layoutCallNotConnected = layoutCallNotConnected;
    this.layoutCallOptions = layoutCallOptions;
    this.layoutCallRetry = layoutCallRetry;
    this.layoutIncomingCall = layoutIncomingCall;
    this.layoutPipMode = layoutPipMode;
    this.rootLayout = rootLayout;
    this.viewContainer = viewContainer;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupCallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout parameters are generated for it,
    // and attaching is left to the next step; because of this, attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_group_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupCallBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out to the throw below with id still holding the ID
    // that failed, which is why id is assigned before every lookup.
    missingId: {
      id = R.id.call_options_up_arrow;
      // findChildViewById searches only under the given root, so a view with this ID elsewhere on
      // screen does not count.
      ImageView callOptionsUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (callOptionsUpArrow == null) {
        break missingId;
      }

      id = R.id.image_minimize_call;
      ImageButton imageMinimizeCall = ViewBindings.findChildViewById(rootView, id);
      if (imageMinimizeCall == null) {
        break missingId;
      }

      id = R.id.layout_call_connected;
      View layoutCallConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallConnected == null) {
        break missingId;
      }
      // Binding the include can itself throw if a view that layout requires is missing, before the
      // remaining IDs here are checked.
      LayoutCallConnectedBinding binding_layoutCallConnected = LayoutCallConnectedBinding.bind(layoutCallConnected);

      id = R.id.layout_call_not_connected;
      View layoutCallNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallNotConnected == null) {
        break missingId;
      }
      LayoutCallNotConnectedBinding binding_layoutCallNotConnected = LayoutCallNotConnectedBinding.bind(layoutCallNotConnected);

      id = R.id.layout_call_options;
      View layoutCallOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallOptions == null) {
        break missingId;
      }
      LayoutCallOptionsBinding binding_layoutCallOptions = LayoutCallOptionsBinding.bind(layoutCallOptions);

      id = R.id.layout_call_retry;
      View layoutCallRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallRetry == null) {
        break missingId;
      }
      LayoutCallRetryBinding binding_layoutCallRetry = LayoutCallRetryBinding.bind(layoutCallRetry);

      id = R.id.layout_incoming_call;
      View layoutIncomingCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomingCall == null) {
        break missingId;
      }
      LayoutIncomingCallBinding binding_layoutIncomingCall = LayoutIncomingCallBinding.bind(layoutIncomingCall);

      id = R.id.layout_pip_mode;
      View layoutPipMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPipMode == null) {
        break missingId;
      }
      LayoutPipModeBinding binding_layoutPipMode = LayoutPipModeBinding.bind(layoutPipMode);

      // The root is cast, not looked up by ID, so rootLayout and rootView are one object; a root
      // that is not a RelativeLayout throws ClassCastException here instead of the missing-view
      // error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.view_container;
      FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      return new ActivityGroupCallBinding((RelativeLayout) rootView, callOptionsUpArrow,
          imageMinimizeCall, binding_layoutCallConnected, binding_layoutCallNotConnected,
          binding_layoutCallOptions, binding_layoutCallRetry, binding_layoutIncomingCall,
          binding_layoutPipMode, rootLayout, viewContainer, viewOverlay);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is unchecked, so a caller that does not catch it crashes when the layout lacks a
    // view this class expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
