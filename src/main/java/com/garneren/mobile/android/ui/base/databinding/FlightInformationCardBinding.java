/*
 * Finds and holds the views of the flight_information_card layout, whose root is a LinearLayout.
 * inflate builds the layout and hands its root to bind. bind looks up each required child by id in
 * a fixed order, then either builds the holder with all eighteen child views or throws, naming the
 * first id it could not find. Callers then reach the views through the public final fields and the
 * root through getRoot.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;
import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.garneren.mobile.android.ui.base.components.StatusView;

/**
 * Holds the views of flight_information_card, the layout FlightInformationCardView inflates: the
 * notification banner, the status badge, the transport icon and flight number, then the
 * departure and arrival airport, city, terminal, date and time (with the struck-through scheduled
 * date and time).
 */
public final class FlightInformationCardBinding implements ViewBinding {
  /**
   * The root view itself, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NotificationView fsNotificationView;

  @NonNull
  public final StatusView fsFlightStatus;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView fsDepartureAirport;

  @NonNull
  public final TextView fsDepartureCity;

  @NonNull
  public final TextView fsDepartureTerminal;

  @NonNull
  public final TextView fsDepartureDate;

  @NonNull
  public final TextView fsDepartureTime;

  @NonNull
  public final TextView fsDepartureOldDate;

  @NonNull
  public final TextView fsDepartureOldTime;

  @NonNull
  public final TextView fsArrivalAirport;

  @NonNull
  public final TextView fsArrivalCity;

  @NonNull
  public final TextView fsArrivalTerminal;

  @NonNull
  public final TextView fsArrivalDate;

  @NonNull
  public final TextView fsArrivalTime;

  @NonNull
  public final TextView fsArrivalOldDate;

  @NonNull
  public final TextView fsArrivalOldTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FlightInformationCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView,
      @NonNull NotificationView fsNotificationView,
      @NonNull StatusView fsFlightStatus,
      @NonNull TextView textView15,
      @NonNull TextView fsDepartureAirport,
      @NonNull TextView fsDepartureCity,
      @NonNull TextView fsDepartureTerminal,
      @NonNull TextView fsDepartureDate,
      @NonNull TextView fsDepartureTime,
      @NonNull TextView fsDepartureOldDate,
      @NonNull TextView fsDepartureOldTime,
      @NonNull TextView fsArrivalAirport,
      @NonNull TextView fsArrivalCity,
      @NonNull TextView fsArrivalTerminal,
      @NonNull TextView fsArrivalDate,
      @NonNull TextView fsArrivalTime,
      @NonNull TextView fsArrivalOldDate,
      @NonNull TextView fsArrivalOldTime) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.fsNotificationView = fsNotificationView;
    this.fsFlightStatus = fsFlightStatus;
    this.textView15 = textView15;
    this.fsDepartureAirport = fsDepartureAirport;
    this.fsDepartureCity = fsDepartureCity;
    this.fsDepartureTerminal = fsDepartureTerminal;
    this.fsDepartureDate = fsDepartureDate;
    this.fsDepartureTime = fsDepartureTime;
    this.fsDepartureOldDate = fsDepartureOldDate;
    this.fsDepartureOldTime = fsDepartureOldTime;
    this.fsArrivalAirport = fsArrivalAirport;
    this.fsArrivalCity = fsArrivalCity;
    this.fsArrivalTerminal = fsArrivalTerminal;
    this.fsArrivalDate = fsArrivalDate;
    this.fsArrivalTime = fsArrivalTime;
    this.fsArrivalOldDate = fsArrivalOldDate;
    this.fsArrivalOldTime = fsArrivalOldTime;
  }

  /**
   * Returns the LinearLayout given to bind, unchanged.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params from the XML are not applied and
   * nothing is attached.
   */
  @NonNull
  public static FlightInformationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightInformationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent is used only to create layout params for
    // the root. Attaching, when asked, is a separate addView call. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.flight_information_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root, whether from inflate or from elsewhere. The root must be a
   * LinearLayout, or the cast at the end fails.
   */
  @NonNull
  public static FlightInformationCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it names the first missing view.
    int id;
    // Each break leaves this labeled block early and skips the constructor; falling through to the
    // end means every lookup succeeded. Example: if fs_departure_time is absent, the eight lookups
    // before it pass, id is left at R.id.fs_departure_time, and the exception names that entry.
    missingId: {
      id = R.id.image_view;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.fs_notification_view;
      NotificationView fsNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (fsNotificationView == null) {
        break missingId;
      }

      id = R.id.fs_flight_status;
      StatusView fsFlightStatus = ViewBindings.findChildViewById(rootView, id);
      if (fsFlightStatus == null) {
        break missingId;
      }

      // textView15 is required like every other view here; if its id is missing, the whole bind
      // fails.
      id = R.id.text_view15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.fs_departure_airport;
      TextView fsDepartureAirport = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureAirport == null) {
        break missingId;
      }

      id = R.id.fs_departure_city;
      TextView fsDepartureCity = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureCity == null) {
        break missingId;
      }

      id = R.id.fs_departure_terminal;
      TextView fsDepartureTerminal = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureTerminal == null) {
        break missingId;
      }

      id = R.id.fs_departure_date;
      TextView fsDepartureDate = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureDate == null) {
        break missingId;
      }

      id = R.id.fs_departure_time;
      TextView fsDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureTime == null) {
        break missingId;
      }

      id = R.id.fs_departure_old_date;
      TextView fsDepartureOldDate = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureOldDate == null) {
        break missingId;
      }

      id = R.id.fs_departure_old_time;
      TextView fsDepartureOldTime = ViewBindings.findChildViewById(rootView, id);
      if (fsDepartureOldTime == null) {
        break missingId;
      }

      id = R.id.fs_arrival_airport;
      TextView fsArrivalAirport = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalAirport == null) {
        break missingId;
      }

      id = R.id.fs_arrival_city;
      TextView fsArrivalCity = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalCity == null) {
        break missingId;
      }

      id = R.id.fs_arrival_terminal;
      TextView fsArrivalTerminal = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalTerminal == null) {
        break missingId;
      }

      id = R.id.fs_arrival_date;
      TextView fsArrivalDate = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalDate == null) {
        break missingId;
      }

      id = R.id.fs_arrival_time;
      TextView fsArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalTime == null) {
        break missingId;
      }

      id = R.id.fs_arrival_old_date;
      TextView fsArrivalOldDate = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalOldDate == null) {
        break missingId;
      }

      id = R.id.fs_arrival_old_time;
      TextView fsArrivalOldTime = ViewBindings.findChildViewById(rootView, id);
      if (fsArrivalOldTime == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FlightInformationCardBinding((LinearLayout) rootView, imageView, fsNotificationView, fsFlightStatus, textView15, fsDepartureAirport, fsDepartureCity, fsDepartureTerminal, fsDepartureDate, fsDepartureTime, fsDepartureOldDate, fsDepartureOldTime, fsArrivalAirport, fsArrivalCity, fsArrivalTerminal, fsArrivalDate, fsArrivalTime, fsArrivalOldDate, fsArrivalOldTime);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException at bind time, not later on the first access
    // to a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
