package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment

/**
 * Represents a list of air segments linking an origin to a destination.
 *
 * @property id Contains the index of the connection.
 * @property duration Represents a long with the length of time between the marketing departure and the marketing arrival.
 * @property dateVariation Represents an int with the number of day between departure date and arrival date to the desired destination.
 * @property segments List of object with the details of the trip segments.
 * @property flightCharacteristics List of object with the flight characteristics for the connection.
 * @property flightHighlightsCodes Represents an air flight higlights codes of the connection.
 * */
data class Connection(
    val id: Int = 0,
    val duration: Long = 0,
    val dateVariation: Int? = 0,
    val segments: List<Segment> = listOf(),
    val flightCharacteristics: List<FlightCharacteristic> = emptyList(),
    val flightHighlightsCodes: List<String> = listOf()
)
