package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One flight of a bag-tracking answer with the bags on it.
 */
internal data class FlightsDto(
    @SerializedName("airlineCode")
    val airlineCode: String? = null,
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("departure")
    val departure: String? = null,
    @SerializedName("arrival")
    val arrival: String? = null,
    @SerializedName("bags")
    val bags: List<BagsDto>? = null
)
