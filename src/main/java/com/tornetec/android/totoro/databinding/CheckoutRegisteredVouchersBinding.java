/*
 * Wraps the views of the checkout registered vouchers layout, whose root is a ConstraintLayout,
 * behind final typed fields. Both inflate overloads create the layout without attaching it, add it
 * to a parent only on request, and then call bind. bind resolves five text and image children and
 * one barrier by id, and fails on the first one that is missing. The root is exposed twice,
 * through getRoot and as milesDetailView, and both refer to the same object.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

/**
 * Checkout current Miles and vouchers status section
 */
public final class CheckoutRegisteredVouchersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkoutRegisteredAction;

  @NonNull
  public final TextView checkoutRegisteredInfo;

  @NonNull
  public final TextView checkoutRegisteredTitle;

  @NonNull
  public final TextView checkoutRegisteredValidate;

  @NonNull
  public final TextView checkoutVouchersAmount;

  @NonNull
  public final ImageView checkoutVouchersImage;

  @NonNull
  public final ConstraintLayout milesDetailView;

  /**
   * Typed as a Barrier, so it holds no text. It is a ConstraintLayout helper placed at the edge of
   * the views it references.
   */
  @NonNull
  public final Barrier voucherText;

  private CheckoutRegisteredVouchersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkoutRegisteredAction, @NonNull TextView checkoutRegisteredInfo,
      @NonNull TextView checkoutRegisteredTitle, @NonNull TextView checkoutRegisteredValidate,
      @NonNull TextView checkoutVouchersAmount, @NonNull ImageView checkoutVouchersImage,
      @NonNull ConstraintLayout milesDetailView, @NonNull Barrier voucherText) {
    this.rootView = rootView;
    this.checkoutRegisteredAction = checkoutRegisteredAction;
    this.checkoutRegisteredInfo = checkoutRegisteredInfo;
    this.checkoutRegisteredTitle = checkoutRegisteredTitle;
    this.checkoutRegisteredValidate = checkoutRegisteredValidate;
    this.checkoutVouchersAmount = checkoutVouchersAmount;
    this.checkoutVouchersImage = checkoutVouchersImage;
    this.milesDetailView = milesDetailView;
    this.voucherText = voucherText;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. The returned root stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static CheckoutRegisteredVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when parent is given, so parent only supplies layout
   * parameters for the root. addView attaches the root only when attachToParent is true. Keeping
   * the two steps apart means bind always receives the layout's own root, never the parent.
   * Passing attachToParent true requires a non-null parent.
   */
  @NonNull
  public static CheckoutRegisteredVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_registered_vouchers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be this layout's ConstraintLayout. Children are searched below it. The
   * root is cast rather than looked up, so a root of another type fails with ClassCastException
   * once the first six lookups have succeeded.
   */
  @NonNull
  public static CheckoutRegisteredVouchersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkout_registered_action;
      TextView checkoutRegisteredAction = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRegisteredAction == null) {
        break missingId;
      }

      id = R.id.checkout_registered_info;
      TextView checkoutRegisteredInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRegisteredInfo == null) {
        break missingId;
      }

      id = R.id.checkout_registered_title;
      TextView checkoutRegisteredTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRegisteredTitle == null) {
        break missingId;
      }

      id = R.id.checkout_registered_validate;
      TextView checkoutRegisteredValidate = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRegisteredValidate == null) {
        break missingId;
      }

      id = R.id.checkout_vouchers_amount;
      TextView checkoutVouchersAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVouchersAmount == null) {
        break missingId;
      }

      id = R.id.checkout_vouchers_image;
      ImageView checkoutVouchersImage = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVouchersImage == null) {
        break missingId;
      }

      // milesDetailView is the root itself, so it needs no lookup and can never be missing. It and
      // getRoot return the same instance.
      ConstraintLayout milesDetailView = (ConstraintLayout) rootView;

      id = R.id.voucher_text;
      Barrier voucherText = ViewBindings.findChildViewById(rootView, id);
      if (voucherText == null) {
        break missingId;
      }

      return new CheckoutRegisteredVouchersBinding((ConstraintLayout) rootView,
          checkoutRegisteredAction, checkoutRegisteredInfo, checkoutRegisteredTitle,
          checkoutRegisteredValidate, checkoutVouchersAmount, checkoutVouchersImage,
          milesDetailView, voucherText);
    }
    // Reached only through a break. id is the first id whose lookup returned null, and its
    // resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
