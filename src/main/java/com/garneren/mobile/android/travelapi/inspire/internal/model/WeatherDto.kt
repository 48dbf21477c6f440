package com.garneren.mobile.android.travelapi.inspire.internal.model

/**
 * Wraps an optional list of CityDto entries, null when absent.
 */
data class WeatherDto(val cities: List<CityDto>? = null)
