/*
 * Maps the ticket condition item layout, a ConstraintLayout with eleven text views and a
 * separator, onto typed public fields. inflate creates the root detached, adds it to a parent only
 * on request, and passes it to bind. bind looks up the twelve child ids in a fixed order and
 * either returns a complete binding or throws an exception naming the first id it could not find.
 * Callers fill the text views afterwards, because binding only locates them.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class TicketConditionItemBinding implements ViewBinding {
  /**
   * Always the ConstraintLayout that bind received, cast once so getRoot can return the exact
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field below is a TextView except the separator, so a layout change that swaps any of
   * them for a view of another class makes bind fail with ClassCastException.
   */
  @NonNull
  public final TextView checkoutConditionInitialFare;

  @NonNull
  public final TextView checkoutConditionTitle;

  /**
   * The condition texts come in pairs or groups: before and after departure each have a subtitle
   * and a detail text, and extra costs has a subtitle and a text. The fields mirror those views
   * one to one.
   */
  @NonNull
  public final TextView checkoutConditionValueAfterDepartureDetailText;

  @NonNull
  public final TextView checkoutConditionValueAfterDepartureSubtitle;

  @NonNull
  public final TextView checkoutConditionValueBeforeDepartureDetailText;

  @NonNull
  public final TextView checkoutConditionValueBeforeDepartureSubtitle;

  @NonNull
  public final TextView checkoutConditionValueDetailText;

  @NonNull
  public final TextView checkoutConditionValueExtraCostsSubtitle;

  @NonNull
  public final TextView checkoutConditionValueExtraCostsText;

  @NonNull
  public final TextView checkoutConditionValuePhoneAdminFeeText;

  @NonNull
  public final TextView checkoutConditionValueTaxChangeText;

  /**
   * Plain View, so the separator may be any view class as long as it keeps this id.
   */
  @NonNull
  public final View ticketConditionSeparator;

  /**
   * Twelve child views plus the root. Only bind calls this, and only once every view has been
   * found.
   */
  private TicketConditionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkoutConditionInitialFare, @NonNull TextView checkoutConditionTitle,
      @NonNull TextView checkoutConditionValueAfterDepartureDetailText,
      @NonNull TextView checkoutConditionValueAfterDepartureSubtitle,
      @NonNull TextView checkoutConditionValueBeforeDepartureDetailText,
      @NonNull TextView checkoutConditionValueBeforeDepartureSubtitle,
      @NonNull TextView checkoutConditionValueDetailText,
      @NonNull TextView checkoutConditionValueExtraCostsSubtitle,
      @NonNull TextView checkoutConditionValueExtraCostsText,
      @NonNull TextView checkoutConditionValuePhoneAdminFeeText,
      @NonNull TextView checkoutConditionValueTaxChangeText,
      @NonNull View ticketConditionSeparator) {
    this.rootView = rootView;
    this.checkoutConditionInitialFare = checkoutConditionInitialFare;
    this.checkoutConditionTitle = checkoutConditionTitle;
    this.checkoutConditionValueAfterDepartureDetailText = checkoutConditionValueAfterDepartureDetailText;
    this.checkoutConditionValueAfterDepartureSubtitle = checkoutConditionValueAfterDepartureSubtitle;
    this.checkoutConditionValueBeforeDepartureDetailText = checkoutConditionValueBeforeDepartureDetailText;
    this.checkoutConditionValueBeforeDepartureSubtitle = checkoutConditionValueBeforeDepartureSubtitle;
    this.checkoutConditionValueDetailText = checkoutConditionValueDetailText;
    this.checkoutConditionValueExtraCostsSubtitle = checkoutConditionValueExtraCostsSubtitle;
    this.checkoutConditionValueExtraCostsText = checkoutConditionValueExtraCostsText;
    this.checkoutConditionValuePhoneAdminFeeText = checkoutConditionValuePhoneAdminFeeText;
    this.checkoutConditionValueTaxChangeText = checkoutConditionValueTaxChangeText;
    this.ticketConditionSeparator = ticketConditionSeparator;
  }

  /**
   * Returns the same ConstraintLayout that bind received, and never inflates anything new.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no container. Because the parent is null, the root's layout_
   * attributes from XML are dropped.
   */
  @NonNull
  public static TicketConditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies LayoutParams for the root. Attaching is left to the step
    // below, so the root is never added twice.
    View root = inflater.inflate(R.layout.ticket_condition_item, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but succeeds only for a ConstraintLayout that holds all twelve ids somewhere
   * among its descendants.
   */
  @NonNull
  public static TicketConditionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the absent view's id in it for the
    // message below. A successful run returns inside the block.
    missingId: {
      id = R.id.checkout_condition_initial_fare;
      // findChildViewById checks only the descendants of rootView, never rootView itself. The
      // result is cast to TextView on assignment.
      TextView checkoutConditionInitialFare = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionInitialFare == null) {
        break missingId;
      }

      id = R.id.checkout_condition_title;
      TextView checkoutConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionTitle == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_after_departure_detail_text;
      TextView checkoutConditionValueAfterDepartureDetailText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueAfterDepartureDetailText == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_after_departure_subtitle;
      TextView checkoutConditionValueAfterDepartureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueAfterDepartureSubtitle == null) {
        break missingId;
      }

      // The before-departure lookups run after the after-departure ones. If both groups were
      // absent, the after-departure id is the one reported.
      id = R.id.checkout_condition_value_before_departure_detail_text;
      TextView checkoutConditionValueBeforeDepartureDetailText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueBeforeDepartureDetailText == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_before_departure_subtitle;
      TextView checkoutConditionValueBeforeDepartureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueBeforeDepartureSubtitle == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_detail_text;
      TextView checkoutConditionValueDetailText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueDetailText == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_extra_costs_subtitle;
      TextView checkoutConditionValueExtraCostsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueExtraCostsSubtitle == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_extra_costs_text;
      TextView checkoutConditionValueExtraCostsText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueExtraCostsText == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_phone_admin_fee_text;
      TextView checkoutConditionValuePhoneAdminFeeText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValuePhoneAdminFeeText == null) {
        break missingId;
      }

      id = R.id.checkout_condition_value_tax_change_text;
      TextView checkoutConditionValueTaxChangeText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionValueTaxChangeText == null) {
        break missingId;
      }

      // This is the last id checked, so it is reported only when every TextView above was found.
      id = R.id.ticket_condition_separator;
      View ticketConditionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ticketConditionSeparator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twelve children are found, so a
      // missing id is reported ahead of a wrong root class.
      return new TicketConditionItemBinding((ConstraintLayout) rootView,
          checkoutConditionInitialFare, checkoutConditionTitle,
          checkoutConditionValueAfterDepartureDetailText,
          checkoutConditionValueAfterDepartureSubtitle,
          checkoutConditionValueBeforeDepartureDetailText,
          checkoutConditionValueBeforeDepartureSubtitle, checkoutConditionValueDetailText,
          checkoutConditionValueExtraCostsSubtitle, checkoutConditionValueExtraCostsText,
          checkoutConditionValuePhoneAdminFeeText, checkoutConditionValueTaxChangeText,
          ticketConditionSeparator);
    }
    // getResourceName expands the numeric id into its "package:id/name" form, so the exception
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partially filled binding is ever returned to a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
