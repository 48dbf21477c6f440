/*
 * Builds a text key for a connection from its id and the formatted marketing flight numbers of its
 * segments.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist.extension

import com.garneren.mobile.android.booking.feature.extension.formatFlightNumber
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation

/**
 * Builds a connection key from flight information.
 */
fun FlightInformation.buildConnectionKey(): String {
    val idValue = this.connection.id
    val flightIds = this.connection.segments.mapNotNull { it.marketingFlight?.formatFlightNumber() }
    // For example, id 7 with flight numbers A and B gives "7@A#B"; segments without a flight
    // number are skipped, so none at all gives "7@".
    return "$idValue@${flightIds.joinToString("#")}"
}
