/*
 * Binds the passenger header component layout: name, seat, seat type, price and initial price
 * TextViews plus a tier level ImageView under a ConstraintLayout root. The header binding calls
 * bind on two included copies of this layout, and it can also be inflated alone through the
 * inflate overloads, both of which end in bind. bind checks the six children in declaration order
 * and returns only when every one was found. Otherwise it throws a NullPointerException naming the
 * first absent id, and the caller's own bind stops there.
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
 * Holds the views of the sm_default_view_seatmap_passenger_header_component layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultViewSeatmapPassengerHeaderComponentBinding implements ViewBinding {
  /**
   * Returned by getRoot. When this binding comes from the header, this is the included view found
   * by id in the header layout, so its actual class must be ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView passengerHeaderName;

  @NonNull
  public final ImageView passengerHeaderTierLevel;

  @NonNull
  public final TextView passengerHeaderSeat;

  @NonNull
  public final TextView passengerHeaderSeatType;

  @NonNull
  public final TextView passengerHeaderPrice;

  @NonNull
  public final TextView passengerHeaderInitialPrice;

  private SmDefaultViewSeatmapPassengerHeaderComponentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView passengerHeaderName, @NonNull ImageView passengerHeaderTierLevel, @NonNull TextView passengerHeaderSeat, @NonNull TextView passengerHeaderSeatType, @NonNull TextView passengerHeaderPrice, @NonNull TextView passengerHeaderInitialPrice) {
    this.rootView = rootView;
    this.passengerHeaderName = passengerHeaderName;
    this.passengerHeaderTierLevel = passengerHeaderTierLevel;
    this.passengerHeaderSeat = passengerHeaderSeat;
    this.passengerHeaderSeatType = passengerHeaderSeatType;
    this.passengerHeaderPrice = passengerHeaderPrice;
    this.passengerHeaderInitialPrice = passengerHeaderInitialPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerHeaderComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerHeaderComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for layout params; false keeps the return value
    // at the layout's root, which is what bind expects to cast.
    View root = inflater.inflate(R.layout.sm_default_view_seatmap_passenger_header_component, parent, false);
    if (attachToParent) {
      // parent is dereferenced on this branch, so it has to be given when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerHeaderComponentBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // Six ids are tried in the same order as the fields. For example, if passenger_header_seat and
    // passenger_header_price are both absent, the block exits at the seat lookup and the price
    // lookup never runs.
    missingId: {
      id = R.id.passenger_header_name;
      TextView passengerHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderName == null) {
        break missingId;
      }

      id = R.id.passenger_header_tier_level;
      ImageView passengerHeaderTierLevel = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderTierLevel == null) {
        break missingId;
      }

      id = R.id.passenger_header_seat;
      TextView passengerHeaderSeat = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderSeat == null) {
        break missingId;
      }

      id = R.id.passenger_header_seat_type;
      TextView passengerHeaderSeatType = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderSeatType == null) {
        break missingId;
      }

      id = R.id.passenger_header_price;
      TextView passengerHeaderPrice = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderPrice == null) {
        break missingId;
      }

      id = R.id.passenger_header_initial_price;
      TextView passengerHeaderInitialPrice = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderInitialPrice == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which is what the @NonNull fields
      // rely on.
      return new SmDefaultViewSeatmapPassengerHeaderComponentBinding((ConstraintLayout) rootView, passengerHeaderName, passengerHeaderTierLevel, passengerHeaderSeat, passengerHeaderSeatType, passengerHeaderPrice, passengerHeaderInitialPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
