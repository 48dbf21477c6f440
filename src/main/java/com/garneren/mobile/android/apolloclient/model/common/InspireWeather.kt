/*
 * Pairs a weather id with average-weather and forecast lists, each defaulting to empty.
 */
package com.garneren.mobile.android.apolloclient.model.common

data class InspireWeather(
    val id: String,
    val averageWeatherList: List<InspireAverageWeather> = emptyList(),
    val forecastList: List<InspireWeatherForecast> = emptyList(),
)
