/*
 * Gson model of a position whose JSON lengthCoordinate and widthCoordinate keys map to the length
 * and width properties.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class LocationDto(
    @SerializedName("lengthCoordinate")
    val length: Int? = null,
    @SerializedName("widthCoordinate")
    val width: Int? = null
)
