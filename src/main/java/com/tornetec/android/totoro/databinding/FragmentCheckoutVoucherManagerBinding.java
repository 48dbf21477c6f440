/*
 * Wraps the inflated checkout voucher screen in an object holding a typed, non-null reference to
 * each of its named views, so callers reach them as fields instead of searching the view tree.
 * Either inflate method builds the tree from R.layout.fragment_checkout_voucher_manager and hands
 * its root to bind. bind finds every required child, casts the root to ConstraintLayout and passes
 * everything to the private constructor. All fields are final, so they never change once built,
 * and getRoot returns the same root view that parentLayout refers to.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.ActionButtonView;
import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.garneren.mobile.android.ui.base.components.ShadowSeparatorView;
import com.garneren.mobile.android.ui.base.components.TextFieldView;
import com.tornetec.android.totoro.R;

/**
 * Instances come only from bind, since the constructor is private; both inflate overloads end by
 * calling bind.
 */
public final class FragmentCheckoutVoucherManagerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * same object as the public parentLayout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout checkoutVoucherBonusPrice;

  @NonNull
  public final TextView checkoutVoucherBonusPriceValue;

  @NonNull
  public final ActionButtonView checkoutVoucherContinueAction;

  @NonNull
  public final TextFieldView checkoutVoucherInput;

  @NonNull
  public final RecyclerView checkoutVoucherList;

  @NonNull
  public final NotificationView checkoutVoucherMoreInfo;

  @NonNull
  public final LinearLayout checkoutVoucherPrice;

  @NonNull
  public final TextView checkoutVoucherPriceValue;

  @NonNull
  public final NotificationView checkoutVoucherReturnedAmount;

  @NonNull
  public final ShadowSeparatorView checkoutVoucherShadow;

  @NonNull
  public final TextView checkoutVoucherTotal;

  @NonNull
  public final FrameLayout checkoutVoucherTotalLayout;

  @NonNull
  public final NotificationView checkoutVoucherUnusedMessage;

  @NonNull
  public final ImageView checkoutVouchersEmptyIcon;

  @NonNull
  public final TextView checkoutVouchersEmptyText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Not found by ID: bind fills it by casting the root view itself, so this field and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final View ticketConditionSeparator;

  /**
   * Only bind calls this, after every lookup has returned non-null, so the constructor stores the
   * arguments without checking them.
   */
  private FragmentCheckoutVoucherManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout checkoutVoucherBonusPrice,
      @NonNull TextView checkoutVoucherBonusPriceValue,
      @NonNull ActionButtonView checkoutVoucherContinueAction,
      @NonNull TextFieldView checkoutVoucherInput, @NonNull RecyclerView checkoutVoucherList,
      @NonNull NotificationView checkoutVoucherMoreInfo, @NonNull LinearLayout checkoutVoucherPrice,
      @NonNull TextView checkoutVoucherPriceValue,
      @NonNull NotificationView checkoutVoucherReturnedAmount,
      @NonNull ShadowSeparatorView checkoutVoucherShadow, @NonNull TextView checkoutVoucherTotal,
      @NonNull FrameLayout checkoutVoucherTotalLayout,
      @NonNull NotificationView checkoutVoucherUnusedMessage,
      @NonNull ImageView checkoutVouchersEmptyIcon, @NonNull TextView checkoutVouchersEmptyText,
      @NonNull NestedScrollView nestedScrollView, @NonNull ConstraintLayout parentLayout,
      @NonNull View ticketConditionSeparator) {
    this.rootView = rootView;
    this.checkoutVoucherBonusPrice = checkoutVoucherBonusPrice;
    this.checkoutVoucherBonusPriceValue = checkoutVoucherBonusPriceValue;
    this.checkoutVoucherContinueAction = checkoutVoucherContinueAction;
    this.checkoutVoucherInput = checkoutVoucherInput;
    this.checkoutVoucherList = checkoutVoucherList;
    this.checkoutVoucherMoreInfo = checkoutVoucherMoreInfo;
    this.checkoutVoucherPrice = checkoutVoucherPrice;
    this.checkoutVoucherPriceValue = checkoutVoucherPriceValue;
    this.checkoutVoucherReturnedAmount = checkoutVoucherReturnedAmount;
    this.checkoutVoucherShadow = checkoutVoucherShadow;
    this.checkoutVoucherTotal = checkoutVoucherTotal;
    this.checkoutVoucherTotalLayout = checkoutVoucherTotalLayout;
    this.checkoutVoucherUnusedMessage = checkoutVoucherUnusedMessage;
    this.checkoutVouchersEmptyIcon = checkoutVouchersEmptyIcon;
    this.checkoutVouchersEmptyText = checkoutVouchersEmptyText;
    this.nestedScrollView = nestedScrollView;
    this.parentLayout = parentLayout;
    this.ticketConditionSeparator = ticketConditionSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutVoucherManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutVoucherManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and passes parent only so LayoutInflater can build
    // matching layout parameters. Attaching separately below means bind always receives the
    // layout's own root, not the parent that inflate would return if it attached.
    View root = inflater.inflate(R.layout.fragment_checkout_voucher_manager, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutVoucherManagerBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that failed; only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.checkout_voucher_bonus_price;
      LinearLayout checkoutVoucherBonusPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherBonusPrice == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_bonus_price_value;
      TextView checkoutVoucherBonusPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherBonusPriceValue == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_continue_action;
      ActionButtonView checkoutVoucherContinueAction = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherContinueAction == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_input;
      TextFieldView checkoutVoucherInput = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherInput == null) {
        break missingId;
      }

      // For example, if the layout lacked the voucher list, the four lookups above succeed and id
      // is left at R.id.checkout_voucher_list. The message then reads "Missing required view with
      // ID: " followed by the full resource name ending in id/checkout_voucher_list.
      id = R.id.checkout_voucher_list;
      RecyclerView checkoutVoucherList = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherList == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_more_info;
      NotificationView checkoutVoucherMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherMoreInfo == null) {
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

      id = R.id.checkout_voucher_returned_amount;
      NotificationView checkoutVoucherReturnedAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherReturnedAmount == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_shadow;
      ShadowSeparatorView checkoutVoucherShadow = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherShadow == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_total;
      TextView checkoutVoucherTotal = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherTotal == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_total_layout;
      FrameLayout checkoutVoucherTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherTotalLayout == null) {
        break missingId;
      }

      id = R.id.checkout_voucher_unused_message;
      NotificationView checkoutVoucherUnusedMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVoucherUnusedMessage == null) {
        break missingId;
      }

      id = R.id.checkout_vouchers_empty_icon;
      ImageView checkoutVouchersEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVouchersEmptyIcon == null) {
        break missingId;
      }

      id = R.id.checkout_vouchers_empty_text;
      TextView checkoutVouchersEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutVouchersEmptyText == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Casting the root is not a lookup, so id stays unchanged and this step can never trigger
      // the missing-view error; a root of another type throws ClassCastException here instead.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.ticket_condition_separator;
      View ticketConditionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ticketConditionSeparator == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and parentLayout end up
      // referring to the same object.
      return new FragmentCheckoutVoucherManagerBinding((ConstraintLayout) rootView,
          checkoutVoucherBonusPrice, checkoutVoucherBonusPriceValue, checkoutVoucherContinueAction,
          checkoutVoucherInput, checkoutVoucherList, checkoutVoucherMoreInfo,
          checkoutVoucherPrice, checkoutVoucherPriceValue, checkoutVoucherReturnedAmount,
          checkoutVoucherShadow, checkoutVoucherTotal, checkoutVoucherTotalLayout,
          checkoutVoucherUnusedMessage, checkoutVouchersEmptyIcon, checkoutVouchersEmptyText,
          nestedScrollView, parentLayout, ticketConditionSeparator);
    }
    // getResourceName turns the numeric ID into its full "package:type/name" form so the message
    // names the view. The local reuses the label's name, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates to whichever inflate or bind caller started the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
