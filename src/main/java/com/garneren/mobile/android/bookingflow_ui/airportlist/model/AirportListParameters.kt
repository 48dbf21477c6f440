package com.garneren.mobile.android.bookingflow_ui.airportlist.model

/**
 * Parameters model defining the parameters required to use the airport list composable.
 *
 * @param defaultData the parameters to pre-fill fields and lists with.
 * @param allAirportKey key identifying a list of all airports.
 */
data class AirportListParameters(
    val defaultData: AirportListDefaultData,
    val allAirportKey: String
)
