package com.garneren.mobile.android.checkin_ui.model

import androidx.compose.runtime.Stable

/**
 * Represents the data to display in the check-in information header.
 *
 * @property originCity City of origin.
 * @property destinationCity City of destination.
 * @property destinationCityIataCode IATA code of the destination city, if available.
 * @property isRoundTrip Indicates whether the check-in concerns a round trip.
 * @property isUnaccompaniedMinor Indicates whether the check-in concerns an unaccompanied minor.
 */
@Stable
data class CheckinHeaderItem(
    val originCity: String?,
    val destinationCity: String?,
    val destinationCityIataCode: String?,
    val isRoundTrip: Boolean,
    val isUnaccompaniedMinor: Boolean
)
