/*
 * Binds the views of the item_checkout_bin layout. inflate builds the view tree and hands it to
 * bind, which looks up each required child by ID and stores it in a final field. A binding exists
 * only once every child has been found, and getRoot returns the same LinearLayout that bind
 * received.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemCheckoutBinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkoutBinCheckContainer;

  @NonNull
  public final TextView checkoutBinCheckError;

  @NonNull
  public final TextView checkoutBinFees;

  @NonNull
  public static ItemCheckoutBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build layout params from the
    // parent without adding the view, and addView below does the adding. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_checkout_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ItemCheckoutBinBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkoutBinCheckContainer, @NonNull TextView checkoutBinCheckError,
      @NonNull TextView checkoutBinFees) {
    this.rootView = rootView;
    this.checkoutBinCheckContainer = checkoutBinCheckContainer;
    this.checkoutBinCheckError = checkoutBinCheckError;
    this.checkoutBinFees = checkoutBinFees;
  }

  @NonNull
  public static ItemCheckoutBinBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups run in field order, and the first null breaks out of the block. For example, if both
    // checkout_bin_check_error and checkout_bin_fees are absent, the error names
    // checkout_bin_check_error.
    missingId: {
      id = R.id.checkout_bin_check_container;
      LinearLayout checkoutBinCheckContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBinCheckContainer == null) {
        break missingId;
      }

      id = R.id.checkout_bin_check_error;
      TextView checkoutBinCheckError = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBinCheckError == null) {
        break missingId;
      }

      id = R.id.checkout_bin_fees;
      TextView checkoutBinFees = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBinFees == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout. Any other root type fails with
      // ClassCastException rather than with the missing-view error.
      return new ItemCheckoutBinBinding((LinearLayout) rootView, checkoutBinCheckContainer,
          checkoutBinCheckError, checkoutBinFees);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
