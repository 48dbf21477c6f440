package com.tornetec.android.totoro.util.helpers

/**
 * Represents the overall weather state.
 *
 * @property weatherDataList A list of [WeatherData] entries, each corresponding
 * to a forecasted or average weather point (per segment or per day).
 * Defaults to an empty list.
 */
data class WeatherState(
    val weatherDataList: List<WeatherData> = emptyList(),
)
