package com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination

/**
 * Represents a body containing information about a region recommendation
 * @param code the recommended region code
 * @param countries the countries list included in the recommended region
 * @param label the recommended region label
 */
data class RecommendedDestinationRegion(
    val code: String? = null,
    val label: String? = null,
    val countries: List<Country> = emptyList()
)
