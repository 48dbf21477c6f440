/*
 * Gson-bound CO2 figure with its text; co2InKg stays a string, so callers must parse it.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class EnvironmentalInformationDto(
    @SerializedName("co2InKg")
    val co2InKg: String?,
    @SerializedName("text")
    val text: String?,
)
