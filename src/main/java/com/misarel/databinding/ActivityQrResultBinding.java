/*
 * Gives typed access to the QR result screen's views: a logout button, a result image, a login
 * list, two text views and an included toolbar. The inflate overloads inflate activity_qr_result
 * and pass the root to bind. bind checks six ids in a fixed order and wraps the included toolbar
 * in its own ScannerToolbarBinding. An instance exists only when every lookup succeeds; otherwise
 * the first missing id is reported through a NullPointerException.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class ActivityQrResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogoutAllWebchat;

  @NonNull
  public final ImageView imageViewScannerResult;

  @NonNull
  public final RecyclerView recyclerViewWebChatLogin;

  /**
   * A nested binding rather than a plain view, so the included toolbar's own children are reached
   * through this field.
   */
  @NonNull
  public final ScannerToolbarBinding scannerToolBar;

  @NonNull
  public final TextView textLoggedInComputers;

  @NonNull
  public final TextView txtWebUrl;

  private ActivityQrResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLogoutAllWebchat, @NonNull ImageView imageViewScannerResult,
      @NonNull RecyclerView recyclerViewWebChatLogin, @NonNull ScannerToolbarBinding scannerToolBar,
      @NonNull TextView textLoggedInComputers, @NonNull TextView txtWebUrl) {
    this.rootView = rootView;
    this.btnLogoutAllWebchat = btnLogoutAllWebchat;
    this.imageViewScannerResult = imageViewScannerResult;
    this.recyclerViewWebChatLogin = recyclerViewWebChatLogin;
    this.scannerToolBar = scannerToolBar;
    this.textLoggedInComputers = textLoggedInComputers;
    this.txtWebUrl = txtWebUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qr_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_logout_all_webchat;
      Button btnLogoutAllWebchat = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutAllWebchat == null) {
        break missingId;
      }

      id = R.id.image_view_scanner_result;
      ImageView imageViewScannerResult = ViewBindings.findChildViewById(rootView, id);
      if (imageViewScannerResult == null) {
        break missingId;
      }

      id = R.id.recyclerView_web_chat_login;
      RecyclerView recyclerViewWebChatLogin = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWebChatLogin == null) {
        break missingId;
      }

      id = R.id.scanner_tool_bar;
      // The include is looked up as an untyped View, since only its root is needed to build the
      // nested binding.
      View scannerToolBar = ViewBindings.findChildViewById(rootView, id);
      if (scannerToolBar == null) {
        break missingId;
      }
      // This runs before the last two lookups, so any failure inside ScannerToolbarBinding.bind
      // surfaces before text_logged_in_computers and txt_web_url are checked.
      ScannerToolbarBinding binding_scannerToolBar = ScannerToolbarBinding.bind(scannerToolBar);

      id = R.id.text_logged_in_computers;
      TextView textLoggedInComputers = ViewBindings.findChildViewById(rootView, id);
      if (textLoggedInComputers == null) {
        break missingId;
      }

      id = R.id.txt_web_url;
      TextView txtWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (txtWebUrl == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here even after
      // every child was found.
      return new ActivityQrResultBinding((LinearLayout) rootView, btnLogoutAllWebchat,
          imageViewScannerResult, recyclerViewWebChatLogin, binding_scannerToolBar,
          textLoggedInComputers, txtWebUrl);
    }
    // id still holds the value set just before the failing break, and getResourceName turns it
    // into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
