/*
 * Builds a string key for a flight list item from its connection id and the formatted marketing
 * flight numbers of its segments.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.booking.feature.extension.formatFlightNumber
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

private const val FLIGHT_NUMBER_SEPARATOR = "#"
private const val IDENTIFIER_SEPARATOR = "@"

/**
 * Segments without a marketing flight are skipped, so connection "C1" with formatted numbers X and
 * Y gives "C1@X#Y", and with none gives "C1@".
 */
fun FlightInformationWrapper.generateUniqueIdentifier(): String = listOf(
    flightInformation.connection.id,
    flightInformation.connection.segments.mapNotNull {
        it.marketingFlight?.formatFlightNumber()
    }.joinToString(separator = FLIGHT_NUMBER_SEPARATOR)
).joinToString(separator = IDENTIFIER_SEPARATOR)
