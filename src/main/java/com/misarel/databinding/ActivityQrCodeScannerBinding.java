/*
 * Holds typed references to the QR code scanner screen's views, so callers need no repeated id
 * lookups. Both inflate overloads end in bind, which finds the app bar, barcode view, toolbar and
 * URL text view in a fixed order. It builds an instance only when all four exist and otherwise
 * throws, naming the first id it could not find.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityQrCodeScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final DecoratedBarcodeView barcodeView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvWebLoginUrl;

  private ActivityQrCodeScannerBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull DecoratedBarcodeView barcodeView,
      @NonNull Toolbar toolbar, @NonNull CustomTextView tvWebLoginUrl) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barcodeView = barcodeView;
    this.toolbar = toolbar;
    this.tvWebLoginUrl = tvWebLoginUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use the parent only for layout params. Attaching happens
    // separately below, so a non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qr_code_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeScannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barcode_view;
      DecoratedBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_web_login_url;
      CustomTextView tvWebLoginUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLoginUrl == null) {
        break missingId;
      }

      return new ActivityQrCodeScannerBinding((LinearLayout) rootView, appBarLayout, barcodeView,
          toolbar, tvWebLoginUrl);
    }
    // Reached only through a break, so id holds the first lookup that returned null. For example,
    // a layout lacking barcode_view reports that name even if toolbar is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
