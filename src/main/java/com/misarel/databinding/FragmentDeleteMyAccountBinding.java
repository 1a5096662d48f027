/*
 * Binds the delete-account layout: bind checks five views in a fixed order (continue button,
 * country code field, mobile number field, plus label, country text) and stops at the first one
 * not found, reporting it by resource name. If all are found, it stores them with the ScrollView
 * root in public final fields. The two inflate overloads only create the tree and delegate to
 * bind, so every instance passes through the same lookup.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

/**
 * Holds no state beyond the views captured at bind time, and the fields never change after
 * construction.
 */
public final class FragmentDeleteMyAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton buttonContinue;

  @NonNull
  public final AppCompatEditText countryCodeEditText;

  @NonNull
  public final AppCompatEditText mobileNumberEditText;

  @NonNull
  public final AppCompatTextView plusLabel;

  @NonNull
  public final CustomTextView txtCountry;

  private FragmentDeleteMyAccountBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton buttonContinue, @NonNull AppCompatEditText countryCodeEditText,
      @NonNull AppCompatEditText mobileNumberEditText, @NonNull AppCompatTextView plusLabel,
      @NonNull CustomTextView txtCountry) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.countryCodeEditText = countryCodeEditText;
    this.mobileNumberEditText = mobileNumberEditText;
    this.plusLabel = plusLabel;
    this.txtCountry = txtCountry;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here; when attachToParent is true, the view is added
    // afterwards with parent.addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_delete_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteMyAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: break jumps straight to the code after it, so the return inside is reached
    // only once all five lookups succeed.
    missingId: {
      id = R.id.button_continue;
      AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.country_code_edit_text;
      AppCompatEditText countryCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeEditText == null) {
        break missingId;
      }

      id = R.id.mobile_number_edit_text;
      AppCompatEditText mobileNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberEditText == null) {
        break missingId;
      }

      id = R.id.plus_label;
      AppCompatTextView plusLabel = ViewBindings.findChildViewById(rootView, id);
      if (plusLabel == null) {
        break missingId;
      }

      id = R.id.txt_country;
      CustomTextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      return new FragmentDeleteMyAccountBinding((ScrollView) rootView, buttonContinue,
          countryCodeEditText, mobileNumberEditText, plusLabel, txtCountry);
    }
    // id still holds the ID tried last, so with country_code_edit_text absent the message names
    // that resource in the package:id/name form returned by getResourceName, and later views such
    // as txt_country are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
