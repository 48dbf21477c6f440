/*
 * Gives typed access to the amount, label and number texts of one residual voucher row. inflate
 * creates the row's view tree, optionally adds it to a parent, then calls bind. bind finds the
 * three texts by id in the order amount, label, number, and throws a NullPointerException naming
 * the first id that is absent, so a returned binding never holds a null view.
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

/**
 * Holds the three texts of one residual voucher row of the confirmation (checkout_confirmation_residual_voucher_item).
 */
public final class CheckoutConfirmationResidualVoucherItemBinding implements ViewBinding {
  /**
   * The row's root, and the view that getRoot hands back for adding to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView number;

  private CheckoutConfirmationResidualVoucherItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amount, @NonNull TextView label, @NonNull TextView number) {
    this.rootView = rootView;
    this.amount = amount;
    this.label = label;
    this.number = number;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutConfirmationResidualVoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutConfirmationResidualVoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's result the row root rather than the parent; a non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.checkout_confirmation_residual_voucher_item, parent, false);
    if (attachToParent) {
      // parent has to be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutConfirmationResidualVoucherItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block as soon as a lookup returns null, so only a full set of three
    // views reaches the return.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new CheckoutConfirmationResidualVoucherItemBinding((LinearLayout) rootView, amount, label, number);
    }
    // id holds the last id assigned, so if label and number are both missing the message names
    // label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
