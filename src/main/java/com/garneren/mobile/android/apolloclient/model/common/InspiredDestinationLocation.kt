package com.garneren.mobile.android.apolloclient.model.common

/**
 * Where a deal or recommended destination leads, and for a destination detail its travel guide and
 * weather.
 */
data class InspiredDestinationLocation(
    val id: String? = null,
    val airportCode: String? = null,
    val airportName: String? = null,
    val cityCode: String? = null,
    val cityName: String? = null,
    val countryCode: String? = null,
    val countryName: String? = null,
    val imageURL: String? = null,
    val inspireTravelGuide: InspireTravelGuide? = null,
    val inspireWeather: InspireWeather? = null,
)
