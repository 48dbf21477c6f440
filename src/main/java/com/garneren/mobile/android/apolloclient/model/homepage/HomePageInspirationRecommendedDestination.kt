/*
 * Immutable data holder for one recommended destination on the home page's inspiration section.
 */
package com.garneren.mobile.android.apolloclient.model.homepage

/**
 * Callers must supply title, intro, currency and destination; other fields default to null or an
 * empty theme list.
 */
data class HomePageInspirationRecommendedDestination(
    val title: String,
    val intro: String,
    val currency: String,
    val price: Double? = null,
    val durationHours: Int? = null,
    val durationMinutes: Int? = null,
    val departureDate: String? = null,
    val returnDate: String? = null,
    val themes: List<String> = emptyList(),
    val destination: HomePageInspirationLocation
)
