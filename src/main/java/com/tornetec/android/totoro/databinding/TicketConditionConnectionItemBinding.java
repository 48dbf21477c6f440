/*
 * Wraps the ticket condition connection item layout, whose root must be a ConstraintLayout, and
 * exposes its title texts, separators, notification view and conditions list as fields. The
 * inflate methods create a detached root and optionally add it to a parent, then hand it to bind.
 * bind looks up seven ids in a fixed order and throws an exception naming the first one it cannot
 * find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.tornetec.android.totoro.R;

public final class TicketConditionConnectionItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class, so getRoot needs no cast
   * at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkoutConditionTitle;

  /**
   * A NotificationView from the shared UI components library. Its id is written in camelCase,
   * unlike the snake_case ids around it.
   */
  @NonNull
  public final NotificationView conditionInfoView;

  @NonNull
  public final View ticketConditionSeparator;

  /**
   * A RecyclerView exposed here for its adapter and layout manager to be set elsewhere, since bind
   * only finds it.
   */
  @NonNull
  public final RecyclerView ticketConditionsList;

  @NonNull
  public final TextView travelClass;

  @NonNull
  public final View travelClassSeparator;

  @NonNull
  public final TextView travelClassTitle;

  /**
   * Only bind calls this, after all seven views are found, so no field is ever null.
   */
  private TicketConditionConnectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkoutConditionTitle, @NonNull NotificationView conditionInfoView,
      @NonNull View ticketConditionSeparator, @NonNull RecyclerView ticketConditionsList,
      @NonNull TextView travelClass, @NonNull View travelClassSeparator,
      @NonNull TextView travelClassTitle) {
    this.rootView = rootView;
    this.checkoutConditionTitle = checkoutConditionTitle;
    this.conditionInfoView = conditionInfoView;
    this.ticketConditionSeparator = ticketConditionSeparator;
    this.ticketConditionsList = ticketConditionsList;
    this.travelClass = travelClass;
    this.travelClassSeparator = travelClassSeparator;
    this.travelClassTitle = travelClassTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build LayoutParams from, so the layout_
   * attributes on the XML root are not applied.
   */
  @NonNull
  public static TicketConditionConnectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConditionConnectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout_ attributes become LayoutParams. The false keeps
    // LayoutInflater from attaching, because attaching is done explicitly below.
    View root = inflater.inflate(R.layout.ticket_condition_connection_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be this layout's root. Lookups run in field order and stop at the
   * first id that is not found.
   */
  @NonNull
  public static TicketConditionConnectionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so when a break exits the block, id names the view that is
    // absent.
    missingId: {
      id = R.id.checkout_condition_title;
      TextView checkoutConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionTitle == null) {
        break missingId;
      }

      id = R.id.conditionInfoView;
      NotificationView conditionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (conditionInfoView == null) {
        break missingId;
      }

      id = R.id.ticket_condition_separator;
      View ticketConditionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ticketConditionSeparator == null) {
        break missingId;
      }

      id = R.id.ticket_conditions_list;
      // A view with this id but of another class fails the cast on assignment with
      // ClassCastException, not through the missing-id path.
      RecyclerView ticketConditionsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketConditionsList == null) {
        break missingId;
      }

      id = R.id.travel_class;
      TextView travelClass = ViewBindings.findChildViewById(rootView, id);
      if (travelClass == null) {
        break missingId;
      }

      id = R.id.travel_class_separator;
      View travelClassSeparator = ViewBindings.findChildViewById(rootView, id);
      if (travelClassSeparator == null) {
        break missingId;
      }

      id = R.id.travel_class_title;
      TextView travelClassTitle = ViewBindings.findChildViewById(rootView, id);
      if (travelClassTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after every lookup, so an absent id is reported before
      // a wrong root type would raise ClassCastException.
      return new TicketConditionConnectionItemBinding((ConstraintLayout) rootView,
          checkoutConditionTitle, conditionInfoView, ticketConditionSeparator, ticketConditionsList,
          travelClass, travelClassSeparator, travelClassTitle);
    }
    // Converts the recorded id into its "package:id/name" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
