/*
 * Describes a weather condition by a required code and label, with an optional description.
 */
package com.garneren.mobile.android.apolloclient.model.common

data class InspireWeatherDetails(
    val code: String,
    val description: String? = null,
    val label: String,
)
