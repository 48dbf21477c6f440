package com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination

/**
 * Result class for all recommended inspire destinations.
 */
data class AllRecommendedDestination(
    val iataCode: String,
    val marketCode: String,
    val type: String,
    val currency: String?,
    val themes: List<Theme> = emptyList(),
    val recommendedDestinationRegion: List<RecommendedDestinationRegion> = emptyList()
)
