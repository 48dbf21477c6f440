/*
 * Binds the item_order_price_divider layout. No child views are referenced, so the holder carries
 * only the root View. inflate and bind take the same path as in the other bindings, but bind does
 * no id lookups and accepts a root of any View type.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornetec.android.totoro.R;

public final class ItemOrderPriceDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemOrderPriceDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderPriceDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderPriceDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_price_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderPriceDividerBinding bind(@NonNull View rootView) {
    // The only failure case in bind: a null root throws a NullPointerException whose message is
    // just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemOrderPriceDividerBinding(rootView);
  }
}
