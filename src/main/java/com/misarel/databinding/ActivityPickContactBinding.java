/*
 * Binds the pick-contact screen's layout to typed view references. Either inflate overload loads
 * R.layout.activity_pick_contact and hands the root to bind, which can also be called directly on
 * a root that is already inflated. bind looks up four child views by id and builds a holder whose
 * fields are final. If any child is missing, bind throws instead of returning a partial binding.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.views.CustomRecyclerView;
import com.misarel.views.CustomTextView;

public final class ActivityPickContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRecyclerView contactsList;

  @NonNull
  public final CardView singleCard;

  @NonNull
  public final CustomTextView textName;

  @NonNull
  public final CustomRecyclerView viewListNumbers;

  private ActivityPickContactBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRecyclerView contactsList, @NonNull CardView singleCard,
      @NonNull CustomTextView textName, @NonNull CustomRecyclerView viewListNumbers) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.singleCard = singleCard;
    this.textName = textName;
    this.viewListNumbers = viewListNumbers;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout after the cast done
   * there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params, and attaching is done separately
    // through addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pick_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.contacts_list;
      CustomRecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.single_card;
      CardView singleCard = ViewBindings.findChildViewById(rootView, id);
      if (singleCard == null) {
        break missingId;
      }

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

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // supplied root is not a LinearLayout.
      return new ActivityPickContactBinding((LinearLayout) rootView, contactsList, singleCard,
          textName, viewListNumbers);
    }
    // id still holds the first id that failed in the order above, so if both single_card and
    // text_name are absent, single_card is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
