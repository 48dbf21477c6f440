/*
 * Binds the passenger header layout, which nests two copies of the passenger header component
 * layout alongside a title TextView and an expand indicator ImageView under a ConstraintLayout
 * root. For each nested layout, bind finds the included root view by id and passes it to the
 * component binding's own bind, so the header instance exposes component bindings rather than raw
 * views. Lookups run in a fixed order and stop at the first failure. A failure inside a nested
 * component throws from that component's bind before any later outer view is checked.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_view_seatmap_passenger_header layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultViewSeatmapPassengerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included component found at passenger_header_selected_passenger. Its own root is the
   * included view, not this binding's root.
   */
  @NonNull
  public final SmDefaultViewSeatmapPassengerHeaderComponentBinding passengerHeaderSelectedPassenger;

  /**
   * A second, separate instance of the same component binding type, bound through a different
   * include id, so the two are looked up and validated independently.
   */
  @NonNull
  public final SmDefaultViewSeatmapPassengerHeaderComponentBinding passengerHeaderNewPassenger;

  @NonNull
  public final TextView passengerHeaderOtherPassengersTitle;

  @NonNull
  public final ImageView passengerHeaderExpandIndicator;

  private SmDefaultViewSeatmapPassengerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull SmDefaultViewSeatmapPassengerHeaderComponentBinding passengerHeaderSelectedPassenger, @NonNull SmDefaultViewSeatmapPassengerHeaderComponentBinding passengerHeaderNewPassenger, @NonNull TextView passengerHeaderOtherPassengersTitle, @NonNull ImageView passengerHeaderExpandIndicator) {
    this.rootView = rootView;
    this.passengerHeaderSelectedPassenger = passengerHeaderSelectedPassenger;
    this.passengerHeaderNewPassenger = passengerHeaderNewPassenger;
    this.passengerHeaderOtherPassengersTitle = passengerHeaderOtherPassengersTitle;
    this.passengerHeaderExpandIndicator = passengerHeaderExpandIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_default_view_seatmap_passenger_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerHeaderBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.passenger_header_selected_passenger;
      View passengerHeaderSelectedPassenger = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderSelectedPassenger == null) {
        break missingId;
      }
      // Because of this delegation, a view missing inside the include throws from the component's
      // bind with the inner id, such as passenger_header_seat, rather than an id of this layout.
      SmDefaultViewSeatmapPassengerHeaderComponentBinding passengerHeaderSelectedPassenger_binding = SmDefaultViewSeatmapPassengerHeaderComponentBinding.bind(passengerHeaderSelectedPassenger);

      id = R.id.passenger_header_new_passenger;
      View passengerHeaderNewPassenger = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderNewPassenger == null) {
        break missingId;
      }
      // Runs only after the selected passenger component bound fully. If both includes are
      // incomplete, the first one's missing id is the one reported.
      SmDefaultViewSeatmapPassengerHeaderComponentBinding passengerHeaderNewPassenger_binding = SmDefaultViewSeatmapPassengerHeaderComponentBinding.bind(passengerHeaderNewPassenger);

      id = R.id.passenger_header_other_passengers_title;
      TextView passengerHeaderOtherPassengersTitle = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderOtherPassengersTitle == null) {
        break missingId;
      }

      id = R.id.passenger_header_expand_indicator;
      ImageView passengerHeaderExpandIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderExpandIndicator == null) {
        break missingId;
      }

      // Only the component bindings are stored, not the raw include views; each include's view is
      // still reachable through that binding's getRoot.
      return new SmDefaultViewSeatmapPassengerHeaderBinding((ConstraintLayout) rootView, passengerHeaderSelectedPassenger_binding, passengerHeaderNewPassenger_binding, passengerHeaderOtherPassengersTitle, passengerHeaderExpandIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
