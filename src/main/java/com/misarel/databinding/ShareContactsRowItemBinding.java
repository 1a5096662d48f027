/*
 * Binds the share_contacts_row_item layout, exposing its root card, a name text view and a list
 * view as typed fields. inflate builds the layout and defers to bind, which checks the two child
 * ids in order and creates the instance. The card needs no lookup because it is the root itself.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomRecyclerView;
import com.misarel.views.CustomTextView;

public final class ShareContactsRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final CardView singleCard;

  @NonNull
  public final CustomTextView textName;

  @NonNull
  public final CustomRecyclerView viewListNumbers;

  private ShareContactsRowItemBinding(@NonNull CardView rootView, @NonNull CardView singleCard,
      @NonNull CustomTextView textName, @NonNull CustomRecyclerView viewListNumbers) {
    this.rootView = rootView;
    this.singleCard = singleCard;
    this.textName = textName;
    this.viewListNumbers = viewListNumbers;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareContactsRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareContactsRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it receives the view through addView when
    // attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.share_contacts_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareContactsRowItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The card is the root, so it is cast rather than searched for, because findChildViewById
      // looks only below the root. A root of another type throws ClassCastException before any id
      // is checked.
      CardView singleCard = (CardView) rootView;

      id = R.id.text_name;
      CustomTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.view_list_numbers;
      CustomRecyclerView viewListNumbers = ViewBindings.findChildViewById(rootView, id);
      if (viewListNumbers == null) {
        break missingId;
      }

      return new ShareContactsRowItemBinding((CardView) rootView, singleCard, textName,
          viewListNumbers);
    }
    // id names the first missing child: text_name if that lookup failed, otherwise
    // view_list_numbers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
