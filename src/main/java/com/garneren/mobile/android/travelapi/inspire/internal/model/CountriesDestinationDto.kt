/*
 * Travel guide availability for a destination: a flag that defaults to false and an optional guide
 * URL.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class CountriesDestinationDto(
    @SerializedName("isTravelGuideAvailable")
    val isTravelGuideAvailable: Boolean = false,
    @SerializedName("travelGuideUrl")
    val travelGuideUrl: String? = null
)
