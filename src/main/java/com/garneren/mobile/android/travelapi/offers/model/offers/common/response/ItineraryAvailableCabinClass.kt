/*
 * A cabin class offered on an itinerary, given by code and label.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class ItineraryAvailableCabinClass(
    val code: String? = null,
    val label: String? = null,
)
