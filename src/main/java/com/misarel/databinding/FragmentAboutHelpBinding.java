/*
 * Binds the about-and-help screen layout rooted at a LinearLayout, exposing its row containers
 * together with their icons and labels. inflate builds the tree and calls bind, which looks up
 * eight children in order and constructs the binding only if all of them are present. Otherwise
 * the last id tried is turned into a resource name and thrown in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class FragmentAboutHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor and never reassigned, so it refers to the
   * same view for the binding's lifetime.
   */
  @NonNull
  public final ImageView imageAboutUs;

  @NonNull
  public final ImageView imageContactUs;

  @NonNull
  public final RelativeLayout layoutAboutUs;

  @NonNull
  public final RelativeLayout layoutContactUs;

  @NonNull
  public final RelativeLayout layoutTermsPrivacyPolicy;

  @NonNull
  public final CustomTextView textAboutUs;

  @NonNull
  public final CustomTextView textTermsPrivacyPolicy;

  /**
   * A plain TextView, unlike the two CustomTextView fields, so only TextView methods are available
   * without a cast.
   */
  @NonNull
  public final TextView txtTermsAndConditions;

  private FragmentAboutHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageAboutUs,
      @NonNull ImageView imageContactUs, @NonNull RelativeLayout layoutAboutUs,
      @NonNull RelativeLayout layoutContactUs, @NonNull RelativeLayout layoutTermsPrivacyPolicy,
      @NonNull CustomTextView textAboutUs, @NonNull CustomTextView textTermsPrivacyPolicy,
      @NonNull TextView txtTermsAndConditions) {
    this.rootView = rootView;
    this.imageAboutUs = imageAboutUs;
    this.imageContactUs = imageContactUs;
    this.layoutAboutUs = layoutAboutUs;
    this.layoutContactUs = layoutContactUs;
    this.layoutTermsPrivacyPolicy = layoutTermsPrivacyPolicy;
    this.textAboutUs = textAboutUs;
    this.textTermsPrivacyPolicy = textTermsPrivacyPolicy;
    this.txtTermsAndConditions = txtTermsAndConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards gives the same view tree whether
    // attachToParent is true or false; true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutHelpBinding bind(@NonNull View rootView) {
    // The id of the view currently being looked up, read only by the error path after the block.
    int id;
    missingId: {
      // The image views are checked before their row layouts; with both image_about_us and
      // layout_about_us missing, the message names image_about_us.
      id = R.id.image_about_us;
      ImageView imageAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (imageAboutUs == null) {
        break missingId;
      }

      id = R.id.image_contact_us;
      ImageView imageContactUs = ViewBindings.findChildViewById(rootView, id);
      if (imageContactUs == null) {
        break missingId;
      }

      id = R.id.layout_about_us;
      RelativeLayout layoutAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutUs == null) {
        break missingId;
      }

      id = R.id.layout_contact_us;
      RelativeLayout layoutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactUs == null) {
        break missingId;
      }

      id = R.id.layout_terms_privacy_policy;
      RelativeLayout layoutTermsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutTermsPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.text_about_us;
      CustomTextView textAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (textAboutUs == null) {
        break missingId;
      }

      id = R.id.text_terms_privacy_policy;
      CustomTextView textTermsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textTermsPrivacyPolicy == null) {
        break missingId;
      }

      // Last required child; a missing txt_terms_and_conditions is reported only after all seven
      // earlier lookups succeed.
      id = R.id.txt_terms_and_conditions;
      TextView txtTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (txtTermsAndConditions == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails here with ClassCastException rather than
      // the missing-view error.
      return new FragmentAboutHelpBinding((LinearLayout) rootView, imageAboutUs, imageContactUs,
          layoutAboutUs, layoutContactUs, layoutTermsPrivacyPolicy, textAboutUs,
          textTermsPrivacyPolicy, txtTermsAndConditions);
    }
    // Builds the message from the full resource name of id, not from its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
