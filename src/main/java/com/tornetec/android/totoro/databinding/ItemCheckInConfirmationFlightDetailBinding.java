/*
 * Binds a layout whose root is itself a flight information card, so flightDetail and the root are
 * the same object and no child search is done. inflate loads the card, and bind casts the root
 * once it is known to be non-null.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.FlightInformationCardView;

public final class ItemCheckInConfirmationFlightDetailBinding implements ViewBinding {
  @NonNull
  private final FlightInformationCardView rootView;

  @NonNull
  public final FlightInformationCardView flightDetail;

  private ItemCheckInConfirmationFlightDetailBinding(@NonNull FlightInformationCardView rootView,
      @NonNull FlightInformationCardView flightDetail) {
    this.rootView = rootView;
    this.flightDetail = flightDetail;
  }

  @Override
  @NonNull
  public FlightInformationCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInConfirmationFlightDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_check_in_confirmation_flight_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInConfirmationFlightDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is any other view type. rootView is
    // cast a second time for the constructor, yielding the same object.
    FlightInformationCardView flightDetail = (FlightInformationCardView) rootView;

    return new ItemCheckInConfirmationFlightDetailBinding((FlightInformationCardView) rootView,
        flightDetail);
  }
}
