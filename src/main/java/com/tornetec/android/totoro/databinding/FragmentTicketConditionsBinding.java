/*
 * Binds the ticket conditions layout: a FrameLayout root holding a RecyclerView and an included
 * shimmer item. The shimmer item is wrapped in its own TicketConditionConnectionShimmerItemBinding
 * rather than exposed as a plain view. bind casts the root, finds the included view and hands it
 * to that class's bind, then finds the list. It throws NullPointerException with the resource name
 * of the first view it cannot find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class FragmentTicketConditionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout parentLayout;

  /**
   * Holds the included item as its own binding object rather than a raw View, so callers go
   * through that binding to reach it.
   */
  @NonNull
  public final TicketConditionConnectionShimmerItemBinding shimmerTicketConditionItem;

  @NonNull
  public final RecyclerView ticketConditionList;

  private FragmentTicketConditionsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout parentLayout,
      @NonNull TicketConditionConnectionShimmerItemBinding shimmerTicketConditionItem,
      @NonNull RecyclerView ticketConditionList) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.shimmerTicketConditionItem = shimmerTicketConditionItem;
    this.ticketConditionList = ticketConditionList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ticket_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketConditionsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // This cast leaves id unassigned, so a root of the wrong type fails with ClassCastException
      // before any lookup.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.shimmer_ticket_condition_item;
      View shimmerTicketConditionItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerTicketConditionItem == null) {
        break missingId;
      }
      // The nested bind runs before the list is looked up, so anything it throws is raised before
      // ticket_condition_list is checked.
      TicketConditionConnectionShimmerItemBinding binding_shimmerTicketConditionItem = TicketConditionConnectionShimmerItemBinding.bind(shimmerTicketConditionItem);

      id = R.id.ticket_condition_list;
      RecyclerView ticketConditionList = ViewBindings.findChildViewById(rootView, id);
      if (ticketConditionList == null) {
        break missingId;
      }

      // The first argument and parentLayout are the same FrameLayout.
      return new FragmentTicketConditionsBinding((FrameLayout) rootView, parentLayout,
          binding_shimmerTicketConditionItem, ticketConditionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
