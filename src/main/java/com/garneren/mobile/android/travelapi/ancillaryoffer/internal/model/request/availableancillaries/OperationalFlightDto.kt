/*
 * Describes one operated flight leg, giving carrier, flight number and departure and arrival
 * stops, each stop holding a station code and event date as strings.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys, so carrierCode is sent as operatingCarrier.
 */
internal data class OperationalFlightDto(
    @SerializedName("operatingCarrier")
    val carrierCode: String? = null,
    @SerializedName("operatingFlightNumber")
    val flightNumber: String? = null,
    @SerializedName("departure")
    val departure: FlightStopDto? = null,
    @SerializedName("arrival")
    val arrival: FlightStopDto? = null
) {
    internal data class FlightStopDto(
        @SerializedName("stationCode")
        val stationCode: String? = null,
        @SerializedName("eventDate")
        val eventDate: String? = null
    )
}
