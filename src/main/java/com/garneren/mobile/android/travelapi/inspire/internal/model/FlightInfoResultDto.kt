/*
 * Holds a flight info result mapped by Gson: a list of segment results plus the acv and operating
 * airline strings.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers must handle null where a JSON key is
 * missing.
 */
data class FlightInfoResultDto(
    @SerializedName("segments") val segments: List<SegmentResultDto>? = null,
    @SerializedName("acv") val acv: String? = null,
    @SerializedName("operatingAirline") val operatingAirline: String? = null
)
