/*
 * Carries a CO2 figure in kilograms, kept as a string, with text.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class EnvironmentalInformation(
    val co2InKg: String? = null,
    val text: String? = null
)
