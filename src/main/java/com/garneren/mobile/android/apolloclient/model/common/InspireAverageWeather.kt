/*
 * Holds one month's code and label, with optional weather details and average temperature.
 */
package com.garneren.mobile.android.apolloclient.model.common

data class InspireAverageWeather(
    val monthCode: String,
    val monthLabel: String,
    val inspireWeatherDetails: InspireWeatherDetails? = null,
    val averageTemperature: InspireTemperature? = null
)
