/*
 * Holds the itinerary part of a search context: its type, haul type, the cabin classes on offer
 * and remarks.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

/**
 * The lists default to empty, so they can be iterated without a null check.
 */
data class SearchContextItineraryResponse(
    val itineraryType: ItineraryType? = null,
    val haulType: String? = null,
    val availableCabinClasses: List<ItineraryAvailableCabinClass> = emptyList(),
    val remarks: List<String> = emptyList(),
)
