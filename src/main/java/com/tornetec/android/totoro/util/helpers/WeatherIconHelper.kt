package com.tornetec.android.totoro.util.helpers

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.gomobile.klm.R
import java.util.Locale

/**
 * Map a weather code string to a Drawable resource id.
 * Falls back to [R.drawable.weather_unknown] if the code is unknown.
 */
@DrawableRes
fun getWeatherIconRes(weatherCode: String): Int = when (weatherCode.lowercase(Locale.ROOT)) {
    "sunny" -> R.drawable.weather_sunny
    "light_rain_showers" -> R.drawable.weather_light_rain_showers
    "clear_sky_night" -> R.drawable.weather_clear_sky_night
    "extreme_rain" -> R.drawable.weather_extreme_rain
    "hazy_sun" -> R.drawable.weather_hazy_sun
    "hail_showers" -> R.drawable.weather_hail_showers
    "windy" -> R.drawable.weather_windy
    "thunderstorms" -> R.drawable.weather_thunderstorms
    "blizzard" -> R.drawable.weather_blizzard
    "snow_showers" -> R.drawable.weather_snow_showers
    "sunny_intervals" -> R.drawable.weather_sunny_intervals
    "mostly_cloudy" -> R.drawable.weather_mostly_cloudy
    "white_cloud" -> R.drawable.weather_white_cloud
    "volcanic_ash" -> R.drawable.weather_volcanic_ash
    "fog" -> R.drawable.weather_fog
    else -> R.drawable.weather_unknown
}
