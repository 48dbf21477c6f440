package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.cul.reservation.extension.getDestination
import com.garneren.mobile.android.cul.reservation.extension.getOrigin
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection

/**
 * Maps this [BookingConnection] to an [HPTimeLineHeaderCard] for display in the homepage timeline
 * header section.
 * Extracts destination, origin, and the departure time of the first segment.
 * Falls back to the arrival city name when city info is unavailable.
 * @param isKidsSolo Whether this is a kids-solo booking.
 * @param notificationsCount Number of notifications for the user.
 * @return A [HPTimeLineHeaderCard] ready for binding.
 */
fun BookingConnection.toTimelineHeaderCard(isKidsSolo: Boolean, notificationsCount: Int): HPTimeLineHeaderCard = HPTimeLineHeaderCard(
    bookingCode = this.connection.code,
    arrivalCityName = this.connection.getDestination(),
    departureCityName = this.connection.getOrigin(),
    travelImageIataCode = this.connection.destinationCode ?: this.connection.arrivalStopover.code,
    isCorporate = this.reservation.deleted,
    isKidsSolo = isKidsSolo,
    notificationsCount = notificationsCount,
    localDepartureDateTime = this.connection.findFirstSegment()?.localDepartureTime
)
