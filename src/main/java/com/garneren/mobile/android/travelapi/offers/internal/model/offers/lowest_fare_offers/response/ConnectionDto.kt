/*
 * Holds one connection of the lowest-fare offers response as Gson reads it from JSON. All fields
 * are nullable, so a missing key leaves that field null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.StationDto
import com.google.gson.annotations.SerializedName

/**
 * Both date fields stay raw strings, and nothing here parses them.
 */
internal data class ConnectionDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("dateInterval")
    val dateInterval: String?,
    @SerializedName("departureDate")
    val departureDate: String?,
    @SerializedName("destination")
    val destination: StationDto?,
    @SerializedName("origin")
    val origin: StationDto?
)
