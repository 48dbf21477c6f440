package com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination

/**
 * Contains information about a destination.
 * This class is defined to be embedded into [RecommendedDestination] in order to regroup fields
 */
data class RecommendedDestinationMoreInformation(
    val departureDate: String? = null,
    val returnDate: String? = null,
    val displayPrice: String? = null,
    val duration: String? = null
)
