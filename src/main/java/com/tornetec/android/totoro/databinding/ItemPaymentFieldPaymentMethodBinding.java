/*
 * Binds the item_payment_field_payment_method layout, a CardView root holding a fee TextView, a
 * logo ImageView and a name TextView. Every path to a binding goes through bind, which looks up
 * the three children in order. It either returns a holder with all three or throws, naming the
 * first id it could not find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemPaymentFieldPaymentMethodBinding implements ViewBinding {
  /**
   * The object callers get from getRoot. It is typed as CardView because bind casts the root to
   * that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView subPaymentMethodFee;

  @NonNull
  public final ImageView subPaymentMethodLogo;

  @NonNull
  public final TextView subPaymentMethodName;

  private ItemPaymentFieldPaymentMethodBinding(@NonNull CardView rootView,
      @NonNull TextView subPaymentMethodFee, @NonNull ImageView subPaymentMethodLogo,
      @NonNull TextView subPaymentMethodName) {
    this.rootView = rootView;
    this.subPaymentMethodFee = subPaymentMethodFee;
    this.subPaymentMethodLogo = subPaymentMethodLogo;
    this.subPaymentMethodName = subPaymentMethodName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentFieldPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentFieldPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_field_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentFieldPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported after the block.
    int id;
    // The order is fee, logo, name. For example, if logo and name are both missing, the fee lookup
    // succeeds, the logo lookup breaks out, and the message names sub_payment_method_logo.
    missingId: {
      id = R.id.sub_payment_method_fee;
      TextView subPaymentMethodFee = ViewBindings.findChildViewById(rootView, id);
      if (subPaymentMethodFee == null) {
        break missingId;
      }

      id = R.id.sub_payment_method_logo;
      ImageView subPaymentMethodLogo = ViewBindings.findChildViewById(rootView, id);
      if (subPaymentMethodLogo == null) {
        break missingId;
      }

      id = R.id.sub_payment_method_name;
      TextView subPaymentMethodName = ViewBindings.findChildViewById(rootView, id);
      if (subPaymentMethodName == null) {
        break missingId;
      }

      // A root that is not a CardView throws a ClassCastException here, after all three lookups
      // have already passed.
      return new ItemPaymentFieldPaymentMethodBinding((CardView) rootView, subPaymentMethodFee,
          subPaymentMethodLogo, subPaymentMethodName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
