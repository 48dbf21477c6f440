package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

/**
 * Available Commercial Cabin per itinerary connection list.
 *
 * @param code Represents the commercial cabin code.
 * @param label Represents the commercial cabin label.
 */
data class AvailableOffersCommercialCabin(
    val code: String,
    val label: String
) {
}
