package com.garneren.mobile.android.travelapi.inspire.internal.model.envol

import com.google.gson.annotations.SerializedName

/**
 * Links one destination to its website entries; the website list defaults to empty, though a
 * nullable type still admits null.
 */
data class CityMappingDto(
    @SerializedName("destination")
    val destination: String? = null,

    @SerializedName("website")
    val website: List<WebsiteDto>? = emptyList()
)
