/*
 * Binds the language-list row, a ConstraintLayout with an image and a text child, to typed fields.
 * inflate creates the layout and passes it to bind. bind resolves both children by ID and either
 * returns a fully populated binding or throws for the first missing one.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;

public final class RowLanguageListBinding implements ViewBinding {
  /**
   * Root of the row, kept so getRoot can return it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView languageSelected;

  @NonNull
  public final TextView languageText;

  private RowLanguageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView languageSelected, @NonNull TextView languageText) {
    this.rootView = rootView;
    this.languageSelected = languageSelected;
    this.languageText = languageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here; when attachToParent is true, the view is added manually
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLanguageListBinding bind(@NonNull View rootView) {
    int id;
    // language_selected is checked before language_text. If both are absent, only
    // language_selected appears in the error.
    missingId: {
      id = R.id.language_selected;
      AppCompatImageView languageSelected = ViewBindings.findChildViewById(rootView, id);
      if (languageSelected == null) {
        break missingId;
      }

      id = R.id.language_text;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the layout's top node to be a
      // ConstraintLayout.
      return new RowLanguageListBinding((ConstraintLayout) rootView, languageSelected, languageText);
    }
    // Converts the failing ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
