/*
 * Binds the contact-us layout to typed fields: inflate builds the view tree and hands its root to
 * bind, which looks up the description field, send button and title field by ID. bind fails on the
 * first of these that is absent; otherwise it wraps all three, together with the ScrollView root,
 * in an immutable holder. Callers either inflate fresh views or call bind on a tree that is
 * already inflated.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomTextView;

public final class FragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final CustomTextView sendButton;

  @NonNull
  public final AppCompatEditText titleEditText;

  private FragmentContactUsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatEditText descriptionEditText, @NonNull CustomTextView sendButton,
      @NonNull AppCompatEditText titleEditText) {
    this.rootView = rootView;
    this.descriptionEditText = descriptionEditText;
    this.sendButton = sendButton;
    this.titleEditText = titleEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, while the
    // actual attach is left to the next step, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found; for example, if only send_button is absent, the exception reports that resource's
    // name.
    missingId: {
      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.send_button;
      CustomTextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      return new FragmentContactUsBinding((ScrollView) rootView, descriptionEditText, sendButton,
          titleEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
