/*
 * Maps an offers-API FlightHighlights response into the flight list card's highlighted-info model,
 * copying code and label and passing the pictogram through as pictogramUrl.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.FlightHighlights
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightHighlightedInfoDetails

fun FlightHighlights.toFlightHighlightedInfoDetails(): FlightHighlightedInfoDetails {
    return FlightHighlightedInfoDetails(
        code = code,
        label = label,
        pictogramUrl = pictogram
    )
}
