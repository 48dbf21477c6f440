/*
 * Holds the label and price TextViews of the item_order_price_tax_item layout under a LinearLayout
 * root. Both inflate overloads end in bind, which finds the two children by id in a fixed order.
 * It either builds the holder or throws a NullPointerException naming the first id it could not
 * find.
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

public final class ItemOrderPriceTaxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkoutOrderPriceTaxItemLabel;

  @NonNull
  public final TextView checkoutOrderPriceTaxItemPrice;

  private ItemOrderPriceTaxItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkoutOrderPriceTaxItemLabel,
      @NonNull TextView checkoutOrderPriceTaxItemPrice) {
    this.rootView = rootView;
    this.checkoutOrderPriceTaxItemLabel = checkoutOrderPriceTaxItemLabel;
    this.checkoutOrderPriceTaxItemPrice = checkoutOrderPriceTaxItemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPriceTaxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPriceTaxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching is left to the next step, so the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_order_price_tax_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderPriceTaxItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported after the block.
    int id;
    // If the label is missing, the price lookup never runs, so the message names
    // checkout_order_price_tax_item_label even when both views are absent.
    missingId: {
      id = R.id.checkout_order_price_tax_item_label;
      TextView checkoutOrderPriceTaxItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPriceTaxItemLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_price_tax_item_price;
      TextView checkoutOrderPriceTaxItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPriceTaxItemPrice == null) {
        break missingId;
      }

      return new ItemOrderPriceTaxItemBinding((LinearLayout) rootView,
          checkoutOrderPriceTaxItemLabel, checkoutOrderPriceTaxItemPrice);
    }
    // The name comes from the id recorded by the last lookup attempted, which is the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
