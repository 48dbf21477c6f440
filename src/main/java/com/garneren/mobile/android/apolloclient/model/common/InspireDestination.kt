/*
 * Describes a suggested destination: only the id and location are required, while dates, duration,
 * price, currency and text are optional.
 */
package com.garneren.mobile.android.apolloclient.model.common

/**
 * The theme list defaults to empty rather than null, so callers can iterate it directly.
 */
data class InspireDestination(
    val id: String,
    val currency: String? = null,
    val departureDate: String? = null,
    val returnDate: String? = null,
    val durationHours: Int? = null,
    val durationMinutes: Int? = null,
    val intro: String? = null,
    val price: Double? = null,
    val title: String? = null,
    val displayDurationLabel: String? = null,
    val isoFlightDuration: String? = null,
    val recommendedDestinationThemeList: List<String> = emptyList(),
    val inspiredDestinationLocation: InspiredDestinationLocation
)
