/*
 * Wraps the item_order_pax_item layout, a LinearLayout root holding two required TextViews, and
 * gives typed access to them. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each child by id and either builds the holder or throws, naming the first id it
 * could not find.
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

public final class ItemOrderPaxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkoutOrderPaxTypeItemLabel;

  @NonNull
  public final TextView checkoutOrderPriceItems;

  private ItemOrderPaxItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkoutOrderPaxTypeItemLabel, @NonNull TextView checkoutOrderPriceItems) {
    this.rootView = rootView;
    this.checkoutOrderPaxTypeItemLabel = checkoutOrderPaxTypeItemLabel;
    this.checkoutOrderPriceItems = checkoutOrderPriceItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPaxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPaxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built. Attaching is done by hand below, so the
    // view returned and given to bind is the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.item_order_pax_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderPaxItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported after the block.
    int id;
    // The label is checked before the price view. If both are missing, the error names
    // checkout_order_pax_type_item_label.
    missingId: {
      id = R.id.checkout_order_pax_type_item_label;
      TextView checkoutOrderPaxTypeItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPaxTypeItemLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_price_items;
      TextView checkoutOrderPriceItems = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderPriceItems == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws a
      // ClassCastException.
      return new ItemOrderPaxItemBinding((LinearLayout) rootView, checkoutOrderPaxTypeItemLabel,
          checkoutOrderPriceItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
