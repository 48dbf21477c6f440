/*
 * Provides typed handles to the passenger item layout: a nested ConstraintLayout, a tier-level
 * ImageView, a separator View, and name, seat, seat-type, price, initial-price and warning
 * TextViews. inflate creates the tree from the layout resource and calls bind. bind resolves all
 * nine children by id in declaration order and stores them in final fields together with the root.
 * The first null lookup ends the search and raises a NullPointerException naming that id, so all
 * nine ids must be present in any tree passed to bind.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_item_seatmap_passenger layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapPassengerBinding implements ViewBinding {
  /**
   * Distinct from itemPassengerLayout: this is the tree's own root, while that one is a child
   * found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemPassengerLayout;

  @NonNull
  public final TextView itemPassengerName;

  @NonNull
  public final ImageView itemPassengerTierLevel;

  @NonNull
  public final TextView itemPassengerSeat;

  @NonNull
  public final TextView itemPassengerSeatType;

  @NonNull
  public final TextView itemPassengerPrice;

  @NonNull
  public final TextView itemPassengerInitialPrice;

  /**
   * Kept as plain View, so any view type may carry this id.
   */
  @NonNull
  public final View itemPassengerSeparator;

  @NonNull
  public final TextView itemPassengerWarning;

  private SmDefaultItemSeatmapPassengerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemPassengerLayout, @NonNull TextView itemPassengerName, @NonNull ImageView itemPassengerTierLevel, @NonNull TextView itemPassengerSeat, @NonNull TextView itemPassengerSeatType, @NonNull TextView itemPassengerPrice, @NonNull TextView itemPassengerInitialPrice, @NonNull View itemPassengerSeparator, @NonNull TextView itemPassengerWarning) {
    this.rootView = rootView;
    this.itemPassengerLayout = itemPassengerLayout;
    this.itemPassengerName = itemPassengerName;
    this.itemPassengerTierLevel = itemPassengerTierLevel;
    this.itemPassengerSeat = itemPassengerSeat;
    this.itemPassengerSeatType = itemPassengerSeatType;
    this.itemPassengerPrice = itemPassengerPrice;
    this.itemPassengerInitialPrice = itemPassengerInitialPrice;
    this.itemPassengerSeparator = itemPassengerSeparator;
    this.itemPassengerWarning = itemPassengerWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Actual attaching is the addView call below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapPassengerBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      // Lookups follow the order the fields are declared, and id is reassigned before each so the
      // code after the block knows which one failed.
      id = R.id.item_passenger_layout;
      ConstraintLayout itemPassengerLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerLayout == null) {
        break missingId;
      }

      id = R.id.item_passenger_name;
      TextView itemPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerName == null) {
        break missingId;
      }

      id = R.id.item_passenger_tier_level;
      ImageView itemPassengerTierLevel = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerTierLevel == null) {
        break missingId;
      }

      id = R.id.item_passenger_seat;
      TextView itemPassengerSeat = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerSeat == null) {
        break missingId;
      }

      id = R.id.item_passenger_seat_type;
      TextView itemPassengerSeatType = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerSeatType == null) {
        break missingId;
      }

      id = R.id.item_passenger_price;
      TextView itemPassengerPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerPrice == null) {
        break missingId;
      }

      id = R.id.item_passenger_initial_price;
      TextView itemPassengerInitialPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerInitialPrice == null) {
        break missingId;
      }

      id = R.id.item_passenger_separator;
      View itemPassengerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerSeparator == null) {
        break missingId;
      }

      id = R.id.item_passenger_warning;
      TextView itemPassengerWarning = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerWarning == null) {
        break missingId;
      }

      // All nine lookups succeeded; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new SmDefaultItemSeatmapPassengerBinding((ConstraintLayout) rootView, itemPassengerLayout, itemPassengerName, itemPassengerTierLevel, itemPassengerSeat, itemPassengerSeatType, itemPassengerPrice, itemPassengerInitialPrice, itemPassengerSeparator, itemPassengerWarning);
    }
    // For example, if the first five views resolve but item_passenger_price does not, the block is
    // left with id set to that price id, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
