/*
 * Gson model of a seat-map column: its column code plus a list of characteristic entries, both
 * optional.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class ColumnDto(
    @SerializedName("characteristics")
    val characteristicsListDto: List<CharacteristicDto>? = null,
    @SerializedName("columnCode")
    val columnCode: String? = null
)
