/*
 * Gives typed access to the checkout trip info layout, which is rooted at a ConstraintLayout. Its
 * nineteen children are of mixed types, including three Groups, two nested ConstraintLayouts, a
 * NotificationView and a ShimmerFrameLayout. inflate builds the layout detached, adds it to a
 * parent only on request and passes its root to bind. bind resolves the children by id in a fixed
 * order and throws on the first one that is absent, so a successful call means every field holds a
 * found view.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.tornetec.android.totoro.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Checkout trip info section
 */
public final class CheckoutTripInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView assuranceImg;

  @NonNull
  public final TextView assuranceInfo;

  @NonNull
  public final TextView assuranceTitle;

  /**
   * One of three ConstraintLayout Groups here. Setting a Group's visibility applies to all the
   * views it references, so one call shows or hides a whole set.
   */
  @NonNull
  public final Group cancelGroup;

  @NonNull
  public final AppCompatImageView cancelImg;

  @NonNull
  public final AppCompatImageView changeConditionImg;

  @NonNull
  public final ImageView fbLogo;

  /**
   * A ConstraintLayout nested under the root and found by id, so it is a different object from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout firstCardView;

  @NonNull
  public final Group insuranceGroup;

  @NonNull
  public final TextView milesInfo;

  @NonNull
  public final TextView milesNumber;

  @NonNull
  public final Group modificationGroup;

  /**
   * The view with this id in the layout must really be a NotificationView. findChildViewById
   * returns it as the assigned type, so a mismatch fails with ClassCastException inside bind.
   */
  @NonNull
  public final NotificationView notSameConditionsContainer;

  @NonNull
  public final ConstraintLayout secondCardView;

  @NonNull
  public final TextView seeTicketCondition;

  /**
   * The binding only stores this shimmer container. Starting or stopping its effect is left to
   * callers.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerTripCondition;

  @NonNull
  public final TextView ticketCancelCondition;

  @NonNull
  public final TextView ticketModificationFee;

  @NonNull
  public final TextView title;

  private CheckoutTripInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView assuranceImg, @NonNull TextView assuranceInfo,
      @NonNull TextView assuranceTitle, @NonNull Group cancelGroup,
      @NonNull AppCompatImageView cancelImg, @NonNull AppCompatImageView changeConditionImg,
      @NonNull ImageView fbLogo, @NonNull ConstraintLayout firstCardView,
      @NonNull Group insuranceGroup, @NonNull TextView milesInfo, @NonNull TextView milesNumber,
      @NonNull Group modificationGroup, @NonNull NotificationView notSameConditionsContainer,
      @NonNull ConstraintLayout secondCardView, @NonNull TextView seeTicketCondition,
      @NonNull ShimmerFrameLayout shimmerTripCondition, @NonNull TextView ticketCancelCondition,
      @NonNull TextView ticketModificationFee, @NonNull TextView title) {
    this.rootView = rootView;
    this.assuranceImg = assuranceImg;
    this.assuranceInfo = assuranceInfo;
    this.assuranceTitle = assuranceTitle;
    this.cancelGroup = cancelGroup;
    this.cancelImg = cancelImg;
    this.changeConditionImg = changeConditionImg;
    this.fbLogo = fbLogo;
    this.firstCardView = firstCardView;
    this.insuranceGroup = insuranceGroup;
    this.milesInfo = milesInfo;
    this.milesNumber = milesNumber;
    this.modificationGroup = modificationGroup;
    this.notSameConditionsContainer = notSameConditionsContainer;
    this.secondCardView = secondCardView;
    this.seeTicketCondition = seeTicketCondition;
    this.shimmerTripCondition = shimmerTripCondition;
    this.ticketCancelCondition = ticketCancelCondition;
    this.ticketModificationFee = ticketModificationFee;
    this.title = title;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout parameters and stays detached.
   */
  @NonNull
  public static CheckoutTripInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it supplies layout parameters during inflation. Attaching happens
   * separately through addView, and only when attachToParent is true, so bind always receives the
   * inflated root. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static CheckoutTripInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkout_trip_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before searching, so at any break id names the view that was not
   * found. Lookups search the root's descendants, not rootView itself. rootView is cast to
   * ConstraintLayout only after all nineteen lookups succeed, so a wrong root type with the right
   * children fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static CheckoutTripInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.assurance_img;
      AppCompatImageView assuranceImg = ViewBindings.findChildViewById(rootView, id);
      if (assuranceImg == null) {
        break missingId;
      }

      id = R.id.assurance_info;
      TextView assuranceInfo = ViewBindings.findChildViewById(rootView, id);
      if (assuranceInfo == null) {
        break missingId;
      }

      id = R.id.assurance_title;
      TextView assuranceTitle = ViewBindings.findChildViewById(rootView, id);
      if (assuranceTitle == null) {
        break missingId;
      }

      // These ids mix camelCase and snake_case, and each R.id name mirrors the layout's id
      // exactly. Renaming an id in the layout also requires changing the name used here.
      id = R.id.cancelGroup;
      Group cancelGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancelGroup == null) {
        break missingId;
      }

      id = R.id.cancel_img;
      AppCompatImageView cancelImg = ViewBindings.findChildViewById(rootView, id);
      if (cancelImg == null) {
        break missingId;
      }

      id = R.id.change_condition_img;
      AppCompatImageView changeConditionImg = ViewBindings.findChildViewById(rootView, id);
      if (changeConditionImg == null) {
        break missingId;
      }

      id = R.id.fb_logo;
      ImageView fbLogo = ViewBindings.findChildViewById(rootView, id);
      if (fbLogo == null) {
        break missingId;
      }

      id = R.id.firstCardView;
      ConstraintLayout firstCardView = ViewBindings.findChildViewById(rootView, id);
      if (firstCardView == null) {
        break missingId;
      }

      id = R.id.insuranceGroup;
      Group insuranceGroup = ViewBindings.findChildViewById(rootView, id);
      if (insuranceGroup == null) {
        break missingId;
      }

      id = R.id.miles_info;
      TextView milesInfo = ViewBindings.findChildViewById(rootView, id);
      if (milesInfo == null) {
        break missingId;
      }

      id = R.id.miles_number;
      TextView milesNumber = ViewBindings.findChildViewById(rootView, id);
      if (milesNumber == null) {
        break missingId;
      }

      id = R.id.modificationGroup;
      Group modificationGroup = ViewBindings.findChildViewById(rootView, id);
      if (modificationGroup == null) {
        break missingId;
      }

      id = R.id.not_same_conditions_container;
      NotificationView notSameConditionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (notSameConditionsContainer == null) {
        break missingId;
      }

      id = R.id.secondCardView;
      ConstraintLayout secondCardView = ViewBindings.findChildViewById(rootView, id);
      if (secondCardView == null) {
        break missingId;
      }

      id = R.id.see_ticket_condition;
      TextView seeTicketCondition = ViewBindings.findChildViewById(rootView, id);
      if (seeTicketCondition == null) {
        break missingId;
      }

      id = R.id.shimmerTripCondition;
      ShimmerFrameLayout shimmerTripCondition = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTripCondition == null) {
        break missingId;
      }

      id = R.id.ticket_cancel_condition;
      TextView ticketCancelCondition = ViewBindings.findChildViewById(rootView, id);
      if (ticketCancelCondition == null) {
        break missingId;
      }

      id = R.id.ticket_modification_fee;
      TextView ticketModificationFee = ViewBindings.findChildViewById(rootView, id);
      if (ticketModificationFee == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. Arguments must follow the constructor's
      // parameter order: many share a type, so a swap would still compile but bind the wrong view
      // to a field.
      return new CheckoutTripInfoViewBinding((ConstraintLayout) rootView, assuranceImg,
          assuranceInfo, assuranceTitle, cancelGroup, cancelImg, changeConditionImg, fbLogo,
          firstCardView, insuranceGroup, milesInfo, milesNumber, modificationGroup,
          notSameConditionsContainer, secondCardView, seeTicketCondition, shimmerTripCondition,
          ticketCancelCondition, ticketModificationFee, title);
    }
    // For example, if the layout has no see_ticket_condition view, the earlier lookups succeed and
    // the break fires with id set to R.id.see_ticket_condition. The message then ends with
    // id/see_ticket_condition.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
