/*
 * Inflates the fragment_checkout_reservation_details layout and holds typed references to its root
 * NestedScrollView and to twelve child views found by id. Both inflate overloads end in bind,
 * which looks up every child and then calls the private constructor. As a result, a binding exists
 * only once every lookup has succeeded. The instance keeps no state beyond these final view
 * references, and callers read the views directly from the public fields.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;
import com.tornetec.android.totoro.checkout.widget.CheckoutPaymentTotalView;
import com.tornetec.android.totoro.checkout.widget.CheckoutRecapView;
import com.tornetec.android.totoro.checkout.widget.CheckoutTripInfoView;

public final class FragmentCheckoutReservationDetailsBinding implements ViewBinding {
  /**
   * Same object as detailsMainScrollView, because bind passes the root view in both constructor
   * slots; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout cashAndMilesTotalLayout;

  @NonNull
  public final LinearLayout checkoutAncillaryConfirmationTotalView;

  @NonNull
  public final TextView checkoutReservationTotalPayment;

  @NonNull
  public final TextView checkoutReservationTotalPaymentValue;

  @NonNull
  public final CheckoutPaymentTotalView checkoutReservationTotalView;

  @NonNull
  public final TextView checkoutTotalPayedCash;

  @NonNull
  public final TextView checkoutTotalPayedMiles;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot() are one
   * object.
   */
  @NonNull
  public final NestedScrollView detailsMainScrollView;

  @NonNull
  public final CheckoutRecapView headerItinerary;

  @NonNull
  public final RecyclerView itineraryList;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final View separatorLine;

  @NonNull
  public final CheckoutTripInfoView tripInfo;

  /**
   * Only bind calls this, and only after each of the twelve lookups returned a non-null view, so
   * every field is set to a real view.
   */
  private FragmentCheckoutReservationDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout cashAndMilesTotalLayout,
      @NonNull LinearLayout checkoutAncillaryConfirmationTotalView,
      @NonNull TextView checkoutReservationTotalPayment,
      @NonNull TextView checkoutReservationTotalPaymentValue,
      @NonNull CheckoutPaymentTotalView checkoutReservationTotalView,
      @NonNull TextView checkoutTotalPayedCash, @NonNull TextView checkoutTotalPayedMiles,
      @NonNull NestedScrollView detailsMainScrollView,
      @NonNull CheckoutRecapView headerItinerary, @NonNull RecyclerView itineraryList,
      @NonNull ConstraintLayout parentLayout, @NonNull View separatorLine,
      @NonNull CheckoutTripInfoView tripInfo) {
    this.rootView = rootView;
    this.cashAndMilesTotalLayout = cashAndMilesTotalLayout;
    this.checkoutAncillaryConfirmationTotalView = checkoutAncillaryConfirmationTotalView;
    this.checkoutReservationTotalPayment = checkoutReservationTotalPayment;
    this.checkoutReservationTotalPaymentValue = checkoutReservationTotalPaymentValue;
    this.checkoutReservationTotalView = checkoutReservationTotalView;
    this.checkoutTotalPayedCash = checkoutTotalPayedCash;
    this.checkoutTotalPayedMiles = checkoutTotalPayedMiles;
    this.detailsMainScrollView = detailsMainScrollView;
    this.headerItinerary = headerItinerary;
    this.itineraryList = itineraryList;
    this.parentLayout = parentLayout;
    this.separatorLine = separatorLine;
    this.tripInfo = tripInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached and the inflater has no container from which to
   * build LayoutParams for the layout's root.
   */
  @NonNull
  public static FragmentCheckoutReservationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutReservationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root rather than the
    // parent; a non-null parent only supplies LayoutParams, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_checkout_reservation_details, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first one that is absent. For example,
   * if the first seven are found but header_itinerary is not, id holds R.id.header_itinerary when
   * the block exits. The remaining lookups never run, and the exception names only that view.
   */
  @NonNull
  public static FragmentCheckoutReservationDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.cash_and_miles_total_layout;
      LinearLayout cashAndMilesTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashAndMilesTotalLayout == null) {
        break missingId;
      }

      id = R.id.checkout_ancillary_confirmation_total_view;
      LinearLayout checkoutAncillaryConfirmationTotalView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAncillaryConfirmationTotalView == null) {
        break missingId;
      }

      id = R.id.checkout_reservation_total_payment;
      TextView checkoutReservationTotalPayment = ViewBindings.findChildViewById(rootView, id);
      if (checkoutReservationTotalPayment == null) {
        break missingId;
      }

      id = R.id.checkout_reservation_total_payment_value;
      TextView checkoutReservationTotalPaymentValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutReservationTotalPaymentValue == null) {
        break missingId;
      }

      id = R.id.checkout_reservation_total_view;
      CheckoutPaymentTotalView checkoutReservationTotalView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutReservationTotalView == null) {
        break missingId;
      }

      id = R.id.checkout_total_payed_cash;
      TextView checkoutTotalPayedCash = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTotalPayedCash == null) {
        break missingId;
      }

      id = R.id.checkout_total_payed_miles;
      TextView checkoutTotalPayedMiles = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTotalPayedMiles == null) {
        break missingId;
      }

      // The cast has no id check and throws ClassCastException if the layout's root is not a
      // NestedScrollView; that only happens once the seven earlier lookups have passed.
      NestedScrollView detailsMainScrollView = (NestedScrollView) rootView;

      id = R.id.header_itinerary;
      CheckoutRecapView headerItinerary = ViewBindings.findChildViewById(rootView, id);
      if (headerItinerary == null) {
        break missingId;
      }

      id = R.id.itinerary_list;
      RecyclerView itineraryList = ViewBindings.findChildViewById(rootView, id);
      if (itineraryList == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.separator_line;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.trip_info;
      CheckoutTripInfoView tripInfo = ViewBindings.findChildViewById(rootView, id);
      if (tripInfo == null) {
        break missingId;
      }

      // Casts the root a second time; the same object fills both the rootView and
      // detailsMainScrollView slots.
      return new FragmentCheckoutReservationDetailsBinding((NestedScrollView) rootView,
          cashAndMilesTotalLayout, checkoutAncillaryConfirmationTotalView,
          checkoutReservationTotalPayment, checkoutReservationTotalPaymentValue,
          checkoutReservationTotalView, checkoutTotalPayedCash, checkoutTotalPayedMiles,
          detailsMainScrollView, headerItinerary, itineraryList, parentLayout, separatorLine,
          tripInfo);
    }
    // Reached only by a break, so id always holds the lookup that failed; getResourceName renders
    // it as "package:type/entry", for example "<package>:id/header_itinerary".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
