/*
 * Derives display values from a Connection's segments: the date part of the first segment's
 * departure, and a semicolon-joined string of the formatted marketing flight numbers.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.extension.formatFlightNumber
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import java.time.LocalDate
import java.time.LocalDateTime

fun Connection.firstSegmentDate(): LocalDate? =
    segments.firstOrNull()
        ?.departureDateTime
        ?.let {
            // A departure value that LocalDateTime cannot parse yields null instead of throwing.
            try {
                LocalDateTime.parse(it).toLocalDate()
            } catch (e: Exception) {
                null
            }
        }

fun Connection.joinMarketingFlights(): String? {
    // Empty flight numbers are dropped, so segments formatting to X1 and X2 give "X1;X2", and no
    // usable numbers give null.
    return this.segments
        .mapNotNull { it.marketingFlight?.formatFlightNumber()?.takeIf { it.isNotEmpty() } }
        .joinToString(";")
        .takeIf { it.isNotBlank() }
}
