package com.garneren.mobile.android.bookingflow_ui.airportlist.model

/**
 * Airport list state data.
 *
 * @param preferredStations list of preferred airports.
 * @param recentStations list of recent airports.
 * @param allStations list of all airports.
 */
data class AirportListStateData(
    val preferredStations: List<AirportListItem>,
    val recentStations: List<AirportListItem>,
    val allStations: List<AirportListItem>
)
