package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.flight_details.response.FlightDetailsResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.flight_details.FlightDetails

// region DTO to public model Extensions specific to Flight Details
internal fun FlightDetailsResponseDto.toFlightDetails(): FlightDetails {
    // A missing connection gives FlightDetails with a null connection rather than an error.
    return FlightDetails(
        connection = this.connection?.toConnection()
    )
}
// endregion
