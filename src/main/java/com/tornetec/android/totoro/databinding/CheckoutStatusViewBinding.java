/*
 * Binds the checkout status layout, whose whole content is a single NotificationView that serves
 * as the root. inflate creates it detached and adds it to the parent only when asked. bind casts
 * the root and exposes it both through getRoot and as checkoutNotification.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.tornetec.android.totoro.R;

/**
 * Checkout Status view
 */
public final class CheckoutStatusViewBinding implements ViewBinding {
  @NonNull
  private final NotificationView rootView;

  @NonNull
  public final NotificationView checkoutNotification;

  private CheckoutStatusViewBinding(@NonNull NotificationView rootView,
      @NonNull NotificationView checkoutNotification) {
    this.rootView = rootView;
    this.checkoutNotification = checkoutNotification;
  }

  @NonNull
  @Override
  public NotificationView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutStatusViewBinding bind(@NonNull View rootView) {
    // No child lookup is needed, so there are only two failure cases. A null view is reported with
    // the argument name, and a view of another type fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    NotificationView checkoutNotification = (NotificationView) rootView;

    return new CheckoutStatusViewBinding((NotificationView) rootView, checkoutNotification);
  }
}
