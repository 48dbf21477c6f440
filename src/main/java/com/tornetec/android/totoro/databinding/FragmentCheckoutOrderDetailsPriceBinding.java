/*
 * Binds the checkout order details price layout, whose only content is a RecyclerView that serves
 * as the root. inflate creates it detached and optionally adds it to a parent. bind casts the root
 * and exposes the same RecyclerView through getRoot and as priceDetailsRecycler. Giving it an
 * adapter or layout manager is left to callers.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornetec.android.totoro.R;

/**
 * Checkout order details price fragment
 */
public final class FragmentCheckoutOrderDetailsPriceBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView priceDetailsRecycler;

  private FragmentCheckoutOrderDetailsPriceBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView priceDetailsRecycler) {
    this.rootView = rootView;
    this.priceDetailsRecycler = priceDetailsRecycler;
  }

  @NonNull
  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutOrderDetailsPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutOrderDetailsPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkout_order_details_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutOrderDetailsPriceBinding bind(@NonNull View rootView) {
    // A null view is reported with the argument name. A non-null view that is not a RecyclerView
    // fails on the cast below instead, with ClassCastException rather than a missing-view error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView priceDetailsRecycler = (RecyclerView) rootView;

    return new FragmentCheckoutOrderDetailsPriceBinding((RecyclerView) rootView,
        priceDetailsRecycler);
  }
}
