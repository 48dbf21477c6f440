package com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination

/**
 * Entity class for destination information about a list of all recommended destinations.
 */
data class Destination(
    val code: String? = null,
    val intro: String? = null,
    val label: String? = null,
    val themes: List<String> = emptyList(),
    val title: String? = null,
    val imageUrl: String? = null,
    val countryLabel: String? = null,
    val departureDate: String? = null,
    val displayPrice: Double? = null,
    val duration: String? = null,
    val displayDurationLabel: String? = null,
    val returnDate: String? = null,
    val currency: String? = null
)
