package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

/**
 * A view binding class for the view {@link com.garneren.mobile.android.ui.base.R.layout#a}.
 */
public final class AirlineLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** {@link ImageView} containing the logo */
  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView titleView;

  private AirlineLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.titleView = titleView;
  }

  /**
   * {@inheritDoc}
   */
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@link View}, assigning values to the views referenced by this {@link ViewBinding} class.
   * @param view The view to bind the values to.
   * @return The bound {@link AirlineLogoBinding}
   */
  @NonNull
  public static AirlineLogoBinding bind(@NonNull View view) {
    // Holds the last id that was tried, so that on failure the exception names the missing child.
    int id;
    missingId: {
      id = R.id.c;
      ImageView logoView = ViewBindings.findChildViewById(view, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.d;
      TextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      // The bound view is cast to FrameLayout, so binding any other view type throws
      // ClassCastException.
      return new AirlineLogoBinding((FrameLayout) view, logoView, titleView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate a view binding for the layout id {@link com.garneren.mobile.android.ui.base.R.layout#a}.
   * @param inflater The layout inflater.
   * @param parent A parent view group if applicable, otherwise null.
   * @param attachToParent Whether or not the view should be attached to the parent.
   * @return The inflated and attached {@link AirlineLogoBinding}.
   */
  @NonNull
  public static AirlineLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the parent only supplies layout params, and
    // it is added by hand below. attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
