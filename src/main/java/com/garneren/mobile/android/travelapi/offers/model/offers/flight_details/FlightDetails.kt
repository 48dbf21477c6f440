/*
 * Flight details wrapping one optional Connection from the available-offers model.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.flight_details

import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection

data class FlightDetails(
    val connection: Connection? = null,
)
