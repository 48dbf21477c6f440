/*
 * Gson shape of one seat-map row: its number, type, characteristics and positions in the cabin.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

/**
 * rowNumber is a nullable Int, so a row sent without a number stays null instead of becoming zero.
 */
internal data class RowDto(
    @SerializedName("rowNumber") val rowNumber: Int? = null,
    @SerializedName("rowType") val rowType: String? = null,
    @SerializedName("characteristics") val characteristicsListDto: List<CharacteristicDto>? = null,
    @SerializedName("positionsInCabin") val positionInCabinListDto: List<PositionInCabinDto>? = null,
)
