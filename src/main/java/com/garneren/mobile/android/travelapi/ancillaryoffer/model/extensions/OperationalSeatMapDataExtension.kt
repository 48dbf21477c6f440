/*
 * Builds the request DTO for an operational seat map from seat map data and a host string supplied
 * by the caller. The client id becomes the consumer context channel and the market becomes its
 * context. The carrier, flight number, airports and departure date go into one operational flight.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.OperationalFlightDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries.OperationalSeatMapRequestDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData

/**
 * Extension function to transform [OperationalSeatMapData] into [OperationalSeatMapRequestDto].
 *
 * @param host The host variable is used as a String in the [OperationalSeatMapRequestDto.ConsumerContextDto]
 */
internal fun OperationalSeatMapData.toOperationalSeatMapRequestDto(
    host: String
): OperationalSeatMapRequestDto {
    // The flights list always holds exactly one flight. Only the departure stop is given a date;
    // the arrival stop gets just its station code.
    return OperationalSeatMapRequestDto(
        consumerContext = OperationalSeatMapRequestDto.ConsumerContextDto(
            channel = clientId,
            host = host,
            context = market
        ),
        flights = listOf(
            OperationalFlightDto(
                carrierCode = carrierCode,
                flightNumber = flightNumber,
                departure = OperationalFlightDto.FlightStopDto(
                    stationCode = departureAirport,
                    eventDate = departureDate
                ),
                arrival = OperationalFlightDto.FlightStopDto(
                    stationCode = arrivalAirport
                )
            )
        )
    )
}
