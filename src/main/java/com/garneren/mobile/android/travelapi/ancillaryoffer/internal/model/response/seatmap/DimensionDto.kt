/*
 * Gson model of one typed dimension whose value is a nullable Int, so a missing number stays null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class DimensionDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: Int? = null
)
