/*
 * Monthly climate averages: a label, a rain-day percentage, a required description and temperature
 * values.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

data class AveragesDto(
    val month: String? = null,
    val label: String? = null,
    val rainDaysPercentage: Int? = null,
    val description: DescriptionDto,
    val temperature: List<ValueDto>? = null
)
