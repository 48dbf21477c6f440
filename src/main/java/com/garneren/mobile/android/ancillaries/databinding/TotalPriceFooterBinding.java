/*
 * Binds the total price footer layout: label, title, amount and miles TextViews and an
 * AppCompatButton under a ConstraintLayout root. Both inflate overloads end in bind, which looks
 * up the five children in field order and returns an instance only if all are present. Otherwise
 * it throws a NullPointerException naming the first absent id.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the total_price_footer layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class TotalPriceFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView totalPriceLabel;

  @NonNull
  public final TextView totalPriceTitle;

  @NonNull
  public final TextView totalPriceAmount;

  @NonNull
  public final TextView totalPriceMiles;

  /**
   * The view under total_price_button must be an AppCompatButton or a subclass, because bind casts
   * the lookup result to this type when assigning it.
   */
  @NonNull
  public final AppCompatButton totalPriceButton;

  private TotalPriceFooterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView totalPriceLabel, @NonNull TextView totalPriceTitle, @NonNull TextView totalPriceAmount, @NonNull TextView totalPriceMiles, @NonNull AppCompatButton totalPriceButton) {
    this.rootView = rootView;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPriceTitle = totalPriceTitle;
    this.totalPriceAmount = totalPriceAmount;
    this.totalPriceMiles = totalPriceMiles;
    this.totalPriceButton = totalPriceButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalPriceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no layout params from a parent; the caller attaches getRoot
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalPriceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false returns the layout's own root for bind to cast, while
    // still letting parent supply layout params.
    View root = inflater.inflate(R.layout.total_price_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalPriceFooterBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // For example, with total_price_miles absent, the first three lookups pass, the fourth breaks
    // out, and total_price_button is never looked up.
    missingId: {
      id = R.id.total_price_label;
      TextView totalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      id = R.id.total_price_title;
      TextView totalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTitle == null) {
        break missingId;
      }

      id = R.id.total_price_amount;
      TextView totalPriceAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceAmount == null) {
        break missingId;
      }

      id = R.id.total_price_miles;
      TextView totalPriceMiles = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceMiles == null) {
        break missingId;
      }

      id = R.id.total_price_button;
      AppCompatButton totalPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceButton == null) {
        break missingId;
      }

      // Every argument passed here was checked non-null above, matching the @NonNull declarations
      // of the fields.
      return new TotalPriceFooterBinding((ConstraintLayout) rootView, totalPriceLabel, totalPriceTitle, totalPriceAmount, totalPriceMiles, totalPriceButton);
    }
    // Only reached by a break, so id is always one of the five ids assigned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
