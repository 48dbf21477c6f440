package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

/**
 * Represents an object with the flight characteristics for a connection.
 *
 * @property code Represents an air flight characteristic code for a connection.
 * @property label Represents an air flight characteristic label for a connection.
 * */
data class FlightCharacteristic(
    val code: String? = null,
    val label: String? = null,
)
