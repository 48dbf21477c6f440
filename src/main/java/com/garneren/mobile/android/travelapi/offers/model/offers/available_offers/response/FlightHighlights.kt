/*
 * A flight highlight with a code, a label and a pictogram, all nullable.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

data class FlightHighlights(
    val code: String? = null,
    val label: String? = null,
    val pictogram: String? = null,
)
