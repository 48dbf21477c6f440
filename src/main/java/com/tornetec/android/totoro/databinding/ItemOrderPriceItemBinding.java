/*
 * Gives typed access to the item_order_price_item layout: a LinearLayout root with a label, a
 * miles value and a price value, all of them TextViews. Every inflation goes through bind, which
 * looks up the three children in order. It either returns the complete holder or throws, naming
 * the first id it could not find, so no field is ever left null.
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

public final class ItemOrderPriceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkoutOrderPriceItemLabel;

  @NonNull
  public final TextView checkoutOrderPriceItemMiles;

  @NonNull
  public final TextView checkoutOrderPriceItemPrice;

  private ItemOrderPriceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkoutOrderPriceItemLabel,
      @NonNull TextView checkoutOrderPriceItemMiles, @NonNull TextView checkoutOrderPriceItemPrice) {
    this.rootView = rootView;
    this.checkoutOrderPriceItemLabel = checkoutOrderPriceItemLabel;
    this.checkoutOrderPriceItemMiles = checkoutOrderPriceItemMiles;
    this.checkoutOrderPriceItemPrice = checkoutOrderPriceItemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root. If attachToParent is true,
    // the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_order_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderPriceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported after the block.
    int id;
    // The order is label, miles, price. If only the price view is absent, the first two lookups
    // succeed and id ends as checkout_order_price_item_price, which the message then reports.
    missingId: {
      id = R.id.checkout_order_price_item_label;
      TextView checkoutOrderPriceItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPriceItemLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_price_item_miles;
      TextView checkoutOrderPriceItemMiles = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPriceItemMiles == null) {
        break missingId;
      }

      id = R.id.checkout_order_price_item_price;
      TextView checkoutOrderPriceItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPriceItemPrice == null) {
        break missingId;
      }

      // The cast to LinearLayout matches the type of the root field; a root of any other type
      // throws a ClassCastException.
      return new ItemOrderPriceItemBinding((LinearLayout) rootView, checkoutOrderPriceItemLabel,
          checkoutOrderPriceItemMiles, checkoutOrderPriceItemPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
