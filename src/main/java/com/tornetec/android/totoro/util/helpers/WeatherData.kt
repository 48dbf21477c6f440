/*
 * Holds one weather reading as nullable strings and can nest more readings of the same type in its
 * list.
 */
package com.tornetec.android.totoro.util.helpers

data class WeatherData(
    val temperature: String?,
    val minimumTemperature: String? = null,
    val weatherIconId: String?,
    val timeInfo: String?,
    val cityIataCode: String? = null,
    private val segmentId: Int? = null,
    private val itemId: Int = 0,
    val weatherForecastOrDataList: List<WeatherData> = emptyList()
)
