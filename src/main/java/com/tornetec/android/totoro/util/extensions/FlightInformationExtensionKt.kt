/*
 * Builds the OperationalSeatMapData request from an offers Segment with fixed bookingSystem,
 * eventName and journeyNumber values. Carrier code and flight number come from the marketing
 * flight's operating flight. Origin, destination and departure date are copied from the segment.
 * Any null link in a safe-call chain leaves that field null.
 */
package com.tornetec.android.totoro.util.extensions

import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment

/**
 * Get OperationalSeatMapData from [Segment]
 * @return [OperationalSeatMapData]
 */
fun Segment.toOperationalSeatMapData(): OperationalSeatMapData {
    val s = this
    return OperationalSeatMapData(
        bookingSystem = "EBT",
        eventName = "Reservation",
        marketingAirlineCode = s.marketingFlight
            ?.operatingFlightValue
            ?.carrierValue
            ?.code,
        marketingFlightNumber = s.marketingFlight
            ?.operatingFlightValue
            ?.flightNumberValue,
        originCode = s.origin
            ?.code,
        departureDate = s.departureDateTime
            ?.let {
                // The departure timestamp is parsed with the given pattern and passed on with
                // toString; a null departureDateTime leaves departureDate null.
                parseLocalDate(
                    date = it,
                    pattern = "yyyy-MM-dd'T'HH:mm:ss"
                )
            }?.toString(),
        destinationCode = s.destination
            ?.code,
        journeyNumber = 2
    )
}
