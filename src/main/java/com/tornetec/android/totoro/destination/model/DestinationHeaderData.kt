/*
 * Destination page header values; every field is nullable but has no default, so each must be
 * passed explicitly.
 */
package com.tornetec.android.totoro.destination.model

import com.tornetec.android.totoro.util.helpers.WeatherState

data class DestinationHeaderData(
    val country: String?,
    val headerImageUrl: String?,
    val city: String?,
    val duration: String?,
    val title: String?,
    val description: String?,
    val weatherState: WeatherState?,
    val destinationGuideUrl: String?,
    val cityIataCode: String?
)
