/*
 * Binds the checkout_recap_ancillary_item layout, a LinearLayout root holding twelve TextViews for
 * the passenger name and the ancillary entries. The inflate overloads inflate it detached, attach
 * it to a parent only on request, and hand the root to bind. bind checks the twelve ids in a fixed
 * order and throws with the name of the first missing one. ancillaryCheckoutItemView is the root
 * itself and is never searched for.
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

public final class CheckoutRecapAncillaryItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class before any lookup runs.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * finding a child.
   */
  @NonNull
  public final LinearLayout ancillaryCheckoutItemView;

  @NonNull
  public final TextView bag;

  @NonNull
  public final TextView changePass;

  @NonNull
  public final TextView connectivityProduct;

  @NonNull
  public final TextView handbag;

  @NonNull
  public final TextView insurance;

  @NonNull
  public final TextView lounge;

  @NonNull
  public final TextView meal;

  @NonNull
  public final TextView natureRegeneration;

  @NonNull
  public final TextView passengerName;

  @NonNull
  public final TextView saf;

  @NonNull
  public final TextView seat;

  @NonNull
  public final TextView specialService;

  private CheckoutRecapAncillaryItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ancillaryCheckoutItemView, @NonNull TextView bag,
      @NonNull TextView changePass, @NonNull TextView connectivityProduct,
      @NonNull TextView handbag, @NonNull TextView insurance, @NonNull TextView lounge,
      @NonNull TextView meal, @NonNull TextView natureRegeneration,
      @NonNull TextView passengerName, @NonNull TextView saf, @NonNull TextView seat,
      @NonNull TextView specialService) {
    this.rootView = rootView;
    this.ancillaryCheckoutItemView = ancillaryCheckoutItemView;
    this.bag = bag;
    this.changePass = changePass;
    this.connectivityProduct = connectivityProduct;
    this.handbag = handbag;
    this.insurance = insurance;
    this.lounge = lounge;
    this.meal = meal;
    this.natureRegeneration = natureRegeneration;
    this.passengerName = passengerName;
    this.saf = saf;
    this.seat = seat;
    this.specialService = specialService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutRecapAncillaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is unattached and its root layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutRecapAncillaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned. The parent, when present,
    // only provides layout parameters.
    View root = inflater.inflate(R.layout.checkout_recap_ancillary_item, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutRecapAncillaryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was not found.
    // For example, with seat and special_service both missing, seat is reported because it is
    // checked before special_service.
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException at
      // once, ahead of any missing-view check.
      LinearLayout ancillaryCheckoutItemView = (LinearLayout) rootView;

      id = R.id.bag;
      // Each result is cast to TextView on assignment. A view with this id but of another class
      // throws ClassCastException rather than breaking out.
      TextView bag = ViewBindings.findChildViewById(rootView, id);
      if (bag == null) {
        break missingId;
      }

      id = R.id.change_pass;
      TextView changePass = ViewBindings.findChildViewById(rootView, id);
      if (changePass == null) {
        break missingId;
      }

      id = R.id.connectivity_product;
      TextView connectivityProduct = ViewBindings.findChildViewById(rootView, id);
      if (connectivityProduct == null) {
        break missingId;
      }

      id = R.id.handbag;
      TextView handbag = ViewBindings.findChildViewById(rootView, id);
      if (handbag == null) {
        break missingId;
      }

      id = R.id.insurance;
      TextView insurance = ViewBindings.findChildViewById(rootView, id);
      if (insurance == null) {
        break missingId;
      }

      id = R.id.lounge;
      TextView lounge = ViewBindings.findChildViewById(rootView, id);
      if (lounge == null) {
        break missingId;
      }

      id = R.id.meal;
      TextView meal = ViewBindings.findChildViewById(rootView, id);
      if (meal == null) {
        break missingId;
      }

      id = R.id.nature_regeneration;
      TextView natureRegeneration = ViewBindings.findChildViewById(rootView, id);
      if (natureRegeneration == null) {
        break missingId;
      }

      id = R.id.passenger_name;
      TextView passengerName = ViewBindings.findChildViewById(rootView, id);
      if (passengerName == null) {
        break missingId;
      }

      id = R.id.saf;
      TextView saf = ViewBindings.findChildViewById(rootView, id);
      if (saf == null) {
        break missingId;
      }

      id = R.id.seat;
      TextView seat = ViewBindings.findChildViewById(rootView, id);
      if (seat == null) {
        break missingId;
      }

      id = R.id.special_service;
      TextView specialService = ViewBindings.findChildViewById(rootView, id);
      if (specialService == null) {
        break missingId;
      }

      // The root is cast again for rootView, so it and ancillaryCheckoutItemView are the same
      // LinearLayout.
      return new CheckoutRecapAncillaryItemBinding((LinearLayout) rootView,
          ancillaryCheckoutItemView, bag, changePass, connectivityProduct, handbag, insurance,
          lounge, meal, natureRegeneration, passengerName, saf, seat, specialService);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
