/*
 * Binds the widget_checkout_payment_total layout to typed fields so callers can reach its views
 * without repeated ID lookups. Either inflate overload loads the layout and passes the root to
 * bind. bind looks up 36 child views one by one, casts the root to LinearLayout and hands
 * everything to the private constructor. Every field is final and set once, and if any lookup
 * fails bind stops at that view and throws a NullPointerException carrying its resource name, so a
 * binding either holds every view or is never created.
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

/**
 * Holds the root plus one final reference per bound view; instances only come from bind, since the
 * constructor is private.
 */
public final class WidgetCheckoutPaymentTotalBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Baggage, change-pass, connectivity, environmental, lounge, meal, nature-regeneration and seat
   * each come as three views: a LinearLayout plus label and value TextViews, all looked up
   * directly from the root rather than through their LinearLayout.
   */
  @NonNull
  public final LinearLayout checkoutBaggageTotalPrice;

  @NonNull
  public final TextView checkoutBaggageTotalPriceLabel;

  @NonNull
  public final TextView checkoutBaggageTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutChangePassTotalPrice;

  @NonNull
  public final TextView checkoutChangePassTotalPriceLabel;

  @NonNull
  public final TextView checkoutChangePassTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutConnectivityTotalPrice;

  @NonNull
  public final TextView checkoutConnectivityTotalPriceLabel;

  @NonNull
  public final TextView checkoutConnectivityTotalPriceValue;

  /**
   * Unlike the price fields, this TextView has no LinearLayout partner in the binding.
   */
  @NonNull
  public final TextView checkoutDetailTotalPriceLink;

  /**
   * Discount, fee, insurance, ticket and voucher are bound as pairs only: a LinearLayout and a
   * value TextView, with no label field, so this binding exposes no label view for those groups.
   */
  @NonNull
  public final LinearLayout checkoutDiscountPrice;

  @NonNull
  public final TextView checkoutDiscountPriceValue;

  @NonNull
  public final LinearLayout checkoutEnvironmentalTotalPrice;

  @NonNull
  public final TextView checkoutEnvironmentalTotalPriceLabel;

  @NonNull
  public final TextView checkoutEnvironmentalTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutFeeTotalPrice;

  @NonNull
  public final TextView checkoutFeeTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutInsuranceTotalPrice;

  @NonNull
  public final TextView checkoutInsuranceTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutLoungeTotalPrice;

  @NonNull
  public final TextView checkoutLoungeTotalPriceLabel;

  @NonNull
  public final TextView checkoutLoungeTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutMealTotalPrice;

  @NonNull
  public final TextView checkoutMealTotalPriceLabel;

  @NonNull
  public final TextView checkoutMealTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutNatureRegenerationTotalPrice;

  @NonNull
  public final TextView checkoutNatureRegenerationTotalPriceLabel;

  @NonNull
  public final TextView checkoutNatureRegenerationTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutSeatTotalPrice;

  @NonNull
  public final TextView checkoutSeatTotalPriceLabel;

  @NonNull
  public final TextView checkoutSeatTotalPriceValue;

  /**
   * The ticket group mirrors the fee pair: container and value only, and both must be present for
   * bind to succeed.
   */
  @NonNull
  public final LinearLayout checkoutTicketTotalPrice;

  @NonNull
  public final TextView checkoutTicketTotalPriceValue;

  @NonNull
  public final LinearLayout checkoutVoucherPrice;

  @NonNull
  public final TextView checkoutVoucherPriceValue;

  /**
   * Looked up last in bind, so it is only checked after all 35 other views have been found.
   */
  @NonNull
  public final TextView ticketTotalTitle;

  /**
   * Parameters are positional and many share the type TextView, so the argument order in bind must
   * match this list exactly; swapping two same-typed arguments still compiles but wires fields to
   * the wrong views.
   */
  private WidgetCheckoutPaymentTotalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkoutBaggageTotalPrice,
      @NonNull TextView checkoutBaggageTotalPriceLabel,
      @NonNull TextView checkoutBaggageTotalPriceValue,
      @NonNull LinearLayout checkoutChangePassTotalPrice,
      @NonNull TextView checkoutChangePassTotalPriceLabel,
      @NonNull TextView checkoutChangePassTotalPriceValue,
      @NonNull LinearLayout checkoutConnectivityTotalPrice,
      @NonNull TextView checkoutConnectivityTotalPriceLabel,
      @NonNull TextView checkoutConnectivityTotalPriceValue,
      @NonNull TextView checkoutDetailTotalPriceLink,
      @NonNull LinearLayout checkoutDiscountPrice, @NonNull TextView checkoutDiscountPriceValue,
      @NonNull LinearLayout checkoutEnvironmentalTotalPrice,
      @NonNull TextView checkoutEnvironmentalTotalPriceLabel,
      @NonNull TextView checkoutEnvironmentalTotalPriceValue,
      @NonNull LinearLayout checkoutFeeTotalPrice, @NonNull TextView checkoutFeeTotalPriceValue,
      @NonNull LinearLayout checkoutInsuranceTotalPrice,
      @NonNull TextView checkoutInsuranceTotalPriceValue,
      @NonNull LinearLayout checkoutLoungeTotalPrice,
      @NonNull TextView checkoutLoungeTotalPriceLabel,
      @NonNull TextView checkoutLoungeTotalPriceValue,
      @NonNull LinearLayout checkoutMealTotalPrice, @NonNull TextView checkoutMealTotalPriceLabel,
      @NonNull TextView checkoutMealTotalPriceValue,
      @NonNull LinearLayout checkoutNatureRegenerationTotalPrice,
      @NonNull TextView checkoutNatureRegenerationTotalPriceLabel,
      @NonNull TextView checkoutNatureRegenerationTotalPriceValue,
      @NonNull LinearLayout checkoutSeatTotalPrice,
      @NonNull TextView checkoutSeatTotalPriceLabel,
      @NonNull TextView checkoutSeatTotalPriceValue,
      @NonNull LinearLayout checkoutTicketTotalPrice,
      @NonNull TextView checkoutTicketTotalPriceValue,
      @NonNull LinearLayout checkoutVoucherPrice,
      @NonNull TextView checkoutVoucherPriceValue, @NonNull TextView ticketTotalTitle) {
    // Plain field assignments with no null checks; the non-null guarantee comes from bind having
    // rejected any missing view before calling here.
    this.rootView = rootView;
    this.checkoutBaggageTotalPrice = checkoutBaggageTotalPrice;
    this.checkoutBaggageTotalPriceLabel = checkoutBaggageTotalPriceLabel;
    this.checkoutBaggageTotalPriceValue = checkoutBaggageTotalPriceValue;
    this.checkoutChangePassTotalPrice = checkoutChangePassTotalPrice;
    this.checkoutChangePassTotalPriceLabel = checkoutChangePassTotalPriceLabel;
    this.checkoutChangePassTotalPriceValue = checkoutChangePassTotalPriceValue;
    this.checkoutConnectivityTotalPrice = checkoutConnectivityTotalPrice;
    this.checkoutConnectivityTotalPriceLabel = checkoutConnectivityTotalPriceLabel;
    this.checkoutConnectivityTotalPriceValue = checkoutConnectivityTotalPriceValue;
    this.checkoutDetailTotalPriceLink = checkoutDetailTotalPriceLink;
    this.checkoutDiscountPrice = checkoutDiscountPrice;
    this.checkoutDiscountPriceValue = checkoutDiscountPriceValue;
    this.checkoutEnvironmentalTotalPrice = checkoutEnvironmentalTotalPrice;
    this.checkoutEnvironmentalTotalPriceLabel = checkoutEnvironmentalTotalPriceLabel;
    this.checkoutEnvironmentalTotalPriceValue = checkoutEnvironmentalTotalPriceValue;
    this.checkoutFeeTotalPrice = checkoutFeeTotalPrice;
    this.checkoutFeeTotalPriceValue = checkoutFeeTotalPriceValue;
    this.checkoutInsuranceTotalPrice = checkoutInsuranceTotalPrice;
    this.checkoutInsuranceTotalPriceValue = checkoutInsuranceTotalPriceValue;
    this.checkoutLoungeTotalPrice = checkoutLoungeTotalPrice;
    this.checkoutLoungeTotalPriceLabel = checkoutLoungeTotalPriceLabel;
    this.checkoutLoungeTotalPriceValue = checkoutLoungeTotalPriceValue;
    this.checkoutMealTotalPrice = checkoutMealTotalPrice;
    this.checkoutMealTotalPriceLabel = checkoutMealTotalPriceLabel;
    this.checkoutMealTotalPriceValue = checkoutMealTotalPriceValue;
    this.checkoutNatureRegenerationTotalPrice = checkoutNatureRegenerationTotalPrice;
    this.checkoutNatureRegenerationTotalPriceLabel = checkoutNatureRegenerationTotalPriceLabel;
    this.checkoutNatureRegenerationTotalPriceValue = checkoutNatureRegenerationTotalPriceValue;
    this.checkoutSeatTotalPrice = checkoutSeatTotalPrice;
    this.checkoutSeatTotalPriceLabel = checkoutSeatTotalPriceLabel;
    this.checkoutSeatTotalPriceValue = checkoutSeatTotalPriceValue;
    this.checkoutTicketTotalPrice = checkoutTicketTotalPrice;
    this.checkoutTicketTotalPriceValue = checkoutTicketTotalPriceValue;
    this.checkoutVoucherPrice = checkoutVoucherPrice;
    this.checkoutVoucherPriceValue = checkoutVoucherPriceValue;
    this.ticketTotalTitle = ticketTotalTitle;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return type, the same object bind cast
   * from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static WidgetCheckoutPaymentTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because it is dereferenced to add the
   * root; with false, parent may be null and is only used while inflating.
   */
  @NonNull
  public static WidgetCheckoutPaymentTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the view returned is the layout's own
    // root rather than the parent, which is what bind expects to cast.
    View root = inflater.inflate(R.layout.widget_checkout_payment_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so a missing view throws only once the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Can also be called on a root inflated elsewhere; it must be the root of this layout, since it
   * is cast to LinearLayout and searched for all 36 IDs.
   */
  @NonNull
  public static WidgetCheckoutPaymentTotalBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block so its ID can be reported.
    int id;
    // The labelled block lets each failed lookup jump past the return to the shared throw below,
    // with id still holding the ID that failed.
    missingId: {
      // Lookups run in field order and the first missing view ends the search, so if both
      // checkout_baggage_total_price and ticket_total_title are missing, only the baggage ID is
      // reported.
      id = R.id.checkout_baggage_total_price;
      LinearLayout checkoutBaggageTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBaggageTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_baggage_total_price_label;
      TextView checkoutBaggageTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBaggageTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_baggage_total_price_value;
      TextView checkoutBaggageTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBaggageTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_change_pass_total_price;
      LinearLayout checkoutChangePassTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutChangePassTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_change_pass_total_price_label;
      TextView checkoutChangePassTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutChangePassTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_change_pass_total_price_value;
      TextView checkoutChangePassTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutChangePassTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_connectivity_total_price;
      LinearLayout checkoutConnectivityTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConnectivityTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_connectivity_total_price_label;
      TextView checkoutConnectivityTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConnectivityTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_connectivity_total_price_value;
      TextView checkoutConnectivityTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConnectivityTotalPriceValue == null) {
        break missingId;
      }

      // findChildViewById is generic, so the TextView type comes from the assignment; a view with
      // this ID of an unrelated type fails with ClassCastException rather than the missing-view
      // error.
      id = R.id.checkout_detail_total_price_link;
      TextView checkoutDetailTotalPriceLink = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDetailTotalPriceLink == null) {
        break missingId;
      }

      id = R.id.checkout_discount_price;
      LinearLayout checkoutDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountPrice == null) {
        break missingId;
      }

      id = R.id.checkout_discount_price_value;
      TextView checkoutDiscountPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_environmental_total_price;
      LinearLayout checkoutEnvironmentalTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutEnvironmentalTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_environmental_total_price_label;
      TextView checkoutEnvironmentalTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutEnvironmentalTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_environmental_total_price_value;
      TextView checkoutEnvironmentalTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutEnvironmentalTotalPriceValue == null) {
        break missingId;
      }

      // As with the other two-view groups, only the container and value are required here; no
      // label ID is looked up, so none can make bind fail.
      id = R.id.checkout_fee_total_price;
      LinearLayout checkoutFeeTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutFeeTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_fee_total_price_value;
      TextView checkoutFeeTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutFeeTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_insurance_total_price;
      LinearLayout checkoutInsuranceTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutInsuranceTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_insurance_total_price_value;
      TextView checkoutInsuranceTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutInsuranceTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_lounge_total_price;
      LinearLayout checkoutLoungeTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLoungeTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_lounge_total_price_label;
      TextView checkoutLoungeTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLoungeTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_lounge_total_price_value;
      TextView checkoutLoungeTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLoungeTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_meal_total_price;
      LinearLayout checkoutMealTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutMealTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_meal_total_price_label;
      TextView checkoutMealTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutMealTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_meal_total_price_value;
      TextView checkoutMealTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutMealTotalPriceValue == null) {
        break missingId;
      }

      // The nature-regeneration trio follows the same container, label, value order as the other
      // three-view groups; changing that order in bind changes which missing ID is reported first.
      id = R.id.checkout_nature_regeneration_total_price;
      LinearLayout checkoutNatureRegenerationTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutNatureRegenerationTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_nature_regeneration_total_price_label;
      TextView checkoutNatureRegenerationTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutNatureRegenerationTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_nature_regeneration_total_price_value;
      TextView checkoutNatureRegenerationTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutNatureRegenerationTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_seat_total_price;
      LinearLayout checkoutSeatTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSeatTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_seat_total_price_label;
      TextView checkoutSeatTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSeatTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.checkout_seat_total_price_value;
      TextView checkoutSeatTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSeatTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_ticket_total_price;
      LinearLayout checkoutTicketTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTicketTotalPrice == null) {
        break missingId;
      }

      id = R.id.checkout_ticket_total_price_value;
      TextView checkoutTicketTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTicketTotalPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_price;
      LinearLayout checkoutVoucherPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherPrice == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_price_value;
      TextView checkoutVoucherPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherPriceValue == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every local passed below holds a non-null
      // view.
      id = R.id.ticket_total_title;
      TextView ticketTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTotalTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one; the cast assumes the
      // layout root is a LinearLayout and throws ClassCastException otherwise.
      return new WidgetCheckoutPaymentTotalBinding((LinearLayout) rootView,
          checkoutBaggageTotalPrice, checkoutBaggageTotalPriceLabel,
          checkoutBaggageTotalPriceValue, checkoutChangePassTotalPrice,
          checkoutChangePassTotalPriceLabel, checkoutChangePassTotalPriceValue,
          checkoutConnectivityTotalPrice, checkoutConnectivityTotalPriceLabel,
          checkoutConnectivityTotalPriceValue, checkoutDetailTotalPriceLink,
          checkoutDiscountPrice, checkoutDiscountPriceValue, checkoutEnvironmentalTotalPrice,
          checkoutEnvironmentalTotalPriceLabel, checkoutEnvironmentalTotalPriceValue,
          checkoutFeeTotalPrice, checkoutFeeTotalPriceValue, checkoutInsuranceTotalPrice,
          checkoutInsuranceTotalPriceValue, checkoutLoungeTotalPrice,
          checkoutLoungeTotalPriceLabel, checkoutLoungeTotalPriceValue, checkoutMealTotalPrice,
          checkoutMealTotalPriceLabel, checkoutMealTotalPriceValue,
          checkoutNatureRegenerationTotalPrice, checkoutNatureRegenerationTotalPriceLabel,
          checkoutNatureRegenerationTotalPriceValue, checkoutSeatTotalPrice,
          checkoutSeatTotalPriceLabel, checkoutSeatTotalPriceValue, checkoutTicketTotalPrice,
          checkoutTicketTotalPriceValue, checkoutVoucherPrice, checkoutVoucherPriceValue,
          ticketTotalTitle);
    }
    // Only reached through a break, so id is the first missing view's ID; getResourceName gives it
    // in package:id/name form, so a missing meal label yields a name ending in
    // id/checkout_meal_total_price_label.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
