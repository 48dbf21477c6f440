package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotification
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotificationType

/**
 * Converts stored notification metadata into the UI notifications displayed in the flight list.
 *
 * Returns an empty list when no supported notification type is available.
 */
internal fun List<FlightListStoredNotificationType>.toFlightListNotifications(): List<FlightListNotification> =
    mapNotNull { notification ->
        when (notification) {
            is FlightListStoredNotificationType.UnaccompaniedMinor -> FlightListNotification(
                type = if (notification.mandatory) {
                    // Only UnaccompaniedMinor entries yield a notification, and isMandatory
                    // chooses between mandatory and optional. All other types are dropped, and
                    // input order is kept.
                    FlightListNotificationType.UM_MANDATORY
                } else {
                    FlightListNotificationType.UM_OPTIONAL
                }
            )

            else -> null
        }
    }
