/*
 * Emission figure with label, integer value and unit; JSON "descriptions" fills descriptionList,
 * empty when absent, while details stays nullable.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class EmissionDto(
    @SerializedName("label") val label: String? = null,
    @SerializedName("value") val value: Int? = null,
    @SerializedName("descriptions") val descriptionList: List<String> = emptyList(),
    @SerializedName("details") val details: List<EmissionTextDto>? = null,
    @SerializedName("unitOfMeasure") val unitOfMeasure: String? = null
)
