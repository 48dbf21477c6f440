/*
 * Holds the trip detail header's values as one immutable record, marked stable for Compose. The
 * three weather strings are nullable and sit alongside a separate displayWeather flag.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable

@Stable
data class TripDetailHeader(
    val connectionId: Int,
    val originCity: String,
    val destinationCity: String,
    val destinationCityIataCode: String,
    val isTravelGuideEnable: Boolean,
    val contactUsEnable: Boolean,
    val sharePnrEnable: Boolean,
    val addToCalendarEnable: Boolean,
    val isUM: Boolean,
    val displayWeather: Boolean,
    val weatherTemperature: String?,
    val weatherTime: String?,
    val weatherIcon: String?
)
