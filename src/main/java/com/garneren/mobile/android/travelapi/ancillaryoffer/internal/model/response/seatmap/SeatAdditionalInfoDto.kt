/*
 * Gson model holding a seat's short and long status descriptions.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an absent key yields an empty list.
 */
internal data class SeatAdditionalInfoDto(
    @SerializedName("seatStatusShortDescription")
    val seatStatusShortDescription: List<String> = emptyList(),
    @SerializedName("seatStatusLongDescription")
    val seatStatusLongDescription: List<String> = emptyList()
)
