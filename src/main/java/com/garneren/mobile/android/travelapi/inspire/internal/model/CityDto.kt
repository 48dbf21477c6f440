/*
 * One city's weather: required current conditions plus optional forecast and averages lists.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

data class CityDto(
    val code: String = "",
    val current: CurrentDto,
    val forecast: List<ForecastDto>? = null,
    val averages: List<AveragesDto>? = null
)
