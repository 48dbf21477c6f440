package com.garneren.mobile.android.travelapi.inspire.internal.model

/**
 * Only description and wind lack defaults and must always be supplied; every other value may be
 * absent.
 */
data class CurrentDto(
    /** Weather object  */
    val description: DescriptionDto,
    /** True = DayTime , false = NightTime  */
    val isDayTime: Boolean,
    /** True : Good weather  */
    val isGoodWeather: Boolean,
    /** Precipitation  */
    val precipitation: Double? = null,
    /** Atmospheric pressure  */
    val pressure: Double? = null,
    /** List of temperatures the day  */
    val temperature: List<ValueDto>? = null,
    /** Wind object  */
    val wind: WindDto
)
