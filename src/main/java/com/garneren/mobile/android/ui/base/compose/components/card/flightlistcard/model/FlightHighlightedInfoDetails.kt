package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

/**
 * Represents highlighted information for a flight.
 *
 * @param code The code representing the information.
 * @param label A textual description for the information.
 * @param pictogramUrl The URL for the pictogram associated with the information.
 */
data class FlightHighlightedInfoDetails(
    val code: String? = null,
    val label: String? = null,
    val pictogramUrl: String? = null,
)
