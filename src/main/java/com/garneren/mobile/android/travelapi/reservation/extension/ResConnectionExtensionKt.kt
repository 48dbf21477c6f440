/*
 * Looks up entries in a connection's notifications and return segments, matching subject and
 * airline code while ignoring case.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification

fun ResConnection.findNonDisruptionFlightNumberNotification(): ResConnectionNotification? {
    return notifications.firstOrNull {
        "NON_DISRUPTION".equals(it.subject, true) &&
                "FLIGHTNUMBER".equals(it.airlineCode, true)
    }
}

fun ResConnection.getSsrAccNotifications(): List<ResConnectionNotification> {
    return notifications.filter {
        "SSREACC".equals(it.subject, true)
    }
}

fun ResConnection.getFirstSegmentDuration(): Long {
    // Yields the first return segment's departureEpoch, or 0 when that is null, including when
    // returnSegments is empty.
    return returnSegments.firstOrNull()?.departureEpoch ?: 0
}
