/*
 * Gson model of a deck that pairs its name with nested lists of dimension and cabin entries; any
 * of the three may be null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class DeckDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("dimensions") val dimensionListDto: List<DimensionDto>? = null,
    @SerializedName("cabins") val cabinListDto: List<CabinDto>? = null
)
