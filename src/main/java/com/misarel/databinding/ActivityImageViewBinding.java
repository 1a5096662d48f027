/*
 * Binds the image view screen: inflate loads the layout, and bind finds its two required children,
 * throwing if either is absent. The app bar is an included layout, so bind wraps it in its own
 * CommonToolbarBinding rather than storing the raw view, and callers reach its inner views through
 * that field.
 */
package com.misarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misarel.R;
import com.misarel.zoomimageview.ZoomImageView;

public final class ActivityImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included toolbar layout, built from the view found under the
   * appBarLayout id.
   */
  @NonNull
  public final CommonToolbarBinding appBarLayout;

  @NonNull
  public final ZoomImageView touchImageView;

  private ActivityImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonToolbarBinding appBarLayout, @NonNull ZoomImageView touchImageView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.touchImageView = touchImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; a missing required view breaks out with its id.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Wrapping the include happens only after the null check, so CommonToolbarBinding.bind is
      // only handed a view that was found.
      CommonToolbarBinding binding_appBarLayout = CommonToolbarBinding.bind(appBarLayout);

      id = R.id.touch_image_view;
      ZoomImageView touchImageView = ViewBindings.findChildViewById(rootView, id);
      if (touchImageView == null) {
        break missingId;
      }

      return new ActivityImageViewBinding((RelativeLayout) rootView, binding_appBarLayout,
          touchImageView);
    }
    // Reached only through a break; id names whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
