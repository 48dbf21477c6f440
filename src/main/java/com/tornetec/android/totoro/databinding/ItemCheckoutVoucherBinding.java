/*
 * Connects the item_checkout_voucher layout, rooted in a CardView, to five typed fields: four
 * TextViews and a CheckBox. inflate creates the tree and calls bind. bind looks up each child by
 * ID, stops at the first one it cannot find and throws an exception naming it, and otherwise
 * builds the binding through the private constructor. The fields are final and set once, so they
 * keep pointing to the same views for the binding's lifetime.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemCheckoutVoucherBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView checkoutVoucherBonus;

  /**
   * Typed as CheckBox, so bind casts the found view to it. A view of another type under this ID
   * fails with ClassCastException.
   */
  @NonNull
  public final CheckBox checkoutVoucherCheck;

  @NonNull
  public final TextView checkoutVoucherCode;

  @NonNull
  public final TextView checkoutVoucherDate;

  @NonNull
  public final TextView checkoutVoucherValue;

  @NonNull
  public static ItemCheckoutVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the inflater from adding the view. addView below does it,
    // and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_checkout_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private ItemCheckoutVoucherBinding(@NonNull CardView rootView,
      @NonNull TextView checkoutVoucherBonus, @NonNull CheckBox checkoutVoucherCheck,
      @NonNull TextView checkoutVoucherCode, @NonNull TextView checkoutVoucherDate,
      @NonNull TextView checkoutVoucherValue) {
    this.rootView = rootView;
    this.checkoutVoucherBonus = checkoutVoucherBonus;
    this.checkoutVoucherCheck = checkoutVoucherCheck;
    this.checkoutVoucherCode = checkoutVoucherCode;
    this.checkoutVoucherDate = checkoutVoucherDate;
    this.checkoutVoucherValue = checkoutVoucherValue;
  }

  @NonNull
  public static ItemCheckoutVoucherBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups go bonus, check, code, date, value, and the first null decides which ID the error
    // reports.
    missingId: {
      id = R.id.checkout_voucher_bonus;
      TextView checkoutVoucherBonus = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherBonus == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_check;
      CheckBox checkoutVoucherCheck = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherCheck == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_code;
      TextView checkoutVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherCode == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_date;
      TextView checkoutVoucherDate = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherDate == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_value;
      TextView checkoutVoucherValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherValue == null) {
        break missingId;
      }

      // Casting the root requires a CardView at the top of the layout.
      return new ItemCheckoutVoucherBinding((CardView) rootView, checkoutVoucherBonus,
          checkoutVoucherCheck, checkoutVoucherCode, checkoutVoucherDate, checkoutVoucherValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
