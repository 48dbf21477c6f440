/*
 * Holds one day's weather forecast: a description, a good-weather flag and temperature value
 * lists.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

data class ForecastDto(

    val date: String? = null,

    val description: DescriptionDto,

    val isGoodWeather: Boolean,

    val maxTemperature: List<ValueDto?>? = null,

    val minTemperature: List<ValueDto?>? = null
)
