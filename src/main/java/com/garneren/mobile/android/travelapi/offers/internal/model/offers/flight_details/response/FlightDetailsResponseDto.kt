/*
 * Body of the flight details call in OffersApi: one connection, reusing the available-offers
 * ConnectionDto, null if the key is absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.flight_details.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.ConnectionDto
import com.google.gson.annotations.SerializedName

internal data class FlightDetailsResponseDto(
    @SerializedName("connection") val connection: ConnectionDto? = null,
)
