package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One flight of the passenger's routing in a lost-bag report.
 */
internal data class PaxRoutingDto(
    @SerializedName("origin")
    val origin: String? = null,
    @SerializedName("destination")
    val destination: String? = null,
    @SerializedName("flightNumber")
    val flightNumber: String? = null,
    @SerializedName("date")
    val date: String? = null
)
