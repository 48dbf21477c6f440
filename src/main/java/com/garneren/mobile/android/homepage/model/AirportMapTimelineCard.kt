package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport

/**
 * Timeline card opening the map of a supported airport of the trip.
 *
 * @property airport the supported airport the map is opened for
 * @property airportTitle the airport name shown on the card
 */
data class AirportMapTimelineCard(
    val airport: SupportedAirport,
    val airportTitle: String,
) : HomeCard("AIRPORT_MAP_TIMELINE_CARD_${airport.airportCode}")
