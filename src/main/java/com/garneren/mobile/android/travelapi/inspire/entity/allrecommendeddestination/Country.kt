package com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination

/**
 * Entity class for country information about a list of all recommended destinations.
 */
data class Country(
    val code: String? = null,
    val label: String? = null,
    val destinations: List<Destination> = emptyList()
)
