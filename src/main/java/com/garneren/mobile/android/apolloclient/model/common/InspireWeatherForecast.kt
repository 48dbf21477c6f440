/*
 * Holds one forecast entry: a date string, required weather details, and optional max and min
 * temperatures.
 */
package com.garneren.mobile.android.apolloclient.model.common

data class InspireWeatherForecast(
    val date: String,
    val inspireWeatherDetails: InspireWeatherDetails,
    val maxTemperature: InspireTemperature? = null,
    val minTemperature: InspireTemperature? = null,
)
