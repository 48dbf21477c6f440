/*
 * Binds the checkout_qr_code_payment_dialog_view layout, a ConstraintLayout root holding one
 * AdyenComponentView. The inflate overloads inflate the layout detached and optionally add it to a
 * parent, then bind checks that the single required view exists. When it is absent, bind throws
 * with that view's resource name.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adyen.checkout.ui.core.AdyenComponentView;
import com.tornetec.android.totoro.R;

public final class CheckoutQrCodePaymentDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdyenComponentView checkoutQrCodeView;

  private CheckoutQrCodePaymentDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdyenComponentView checkoutQrCodeView) {
    this.rootView = rootView;
    this.checkoutQrCodeView = checkoutQrCodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutQrCodePaymentDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutQrCodePaymentDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attaching happens below when
    // requested.
    View root = inflater.inflate(R.layout.checkout_qr_code_payment_dialog_view, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutQrCodePaymentDialogViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.checkout_qr_code_view;
      AdyenComponentView checkoutQrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutQrCodeView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new CheckoutQrCodePaymentDialogViewBinding((ConstraintLayout) rootView,
          checkoutQrCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
