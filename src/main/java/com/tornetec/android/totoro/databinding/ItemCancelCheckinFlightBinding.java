/*
 * Binds a cancel-check-in flight row made of a divider view and a flight information card under a
 * LinearLayout root. inflate loads the row and passes it to bind, which finds the divider and then
 * the card by id and throws naming whichever is absent first.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.FlightInformationCardView;

public final class ItemCancelCheckinFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cciFlightDivider;

  @NonNull
  public final FlightInformationCardView cciItemSegment;

  private ItemCancelCheckinFlightBinding(@NonNull LinearLayout rootView,
      @NonNull View cciFlightDivider, @NonNull FlightInformationCardView cciItemSegment) {
    this.rootView = rootView;
    this.cciFlightDivider = cciFlightDivider;
    this.cciItemSegment = cciItemSegment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCancelCheckinFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cancel_checkin_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCancelCheckinFlightBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cci_flight_divider;
      // Typed as plain View, so any view class carrying this id is accepted.
      View cciFlightDivider = ViewBindings.findChildViewById(rootView, id);
      if (cciFlightDivider == null) {
        break missingId;
      }

      id = R.id.cci_item_segment;
      // The generic return type of findChildViewById casts on assignment, so a view of another
      // class under this id throws ClassCastException here rather than returning null.
      FlightInformationCardView cciItemSegment = ViewBindings.findChildViewById(rootView, id);
      if (cciItemSegment == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type in the layout throws
      // ClassCastException here.
      return new ItemCancelCheckinFlightBinding((LinearLayout) rootView, cciFlightDivider,
          cciItemSegment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
