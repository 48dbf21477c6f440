/*
 * Gson-mapped model of one passenger's chosen seats, where the JSON key "code" fills cabinCode and
 * each nested entry places one seat on a segment identified by a string segmentId.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Selected seat products model
 */

internal data class SelectedSeatProductDto(
    @SerializedName("code")
    val cabinCode: String? = null,
    @SerializedName("passengerId")
    val passengerId: String? = null,
    @SerializedName("connection")
    val connection: ConnectionDto? = null,
    @SerializedName("selectedSeats")
    val selectedSeats: List<SelectedSeats>? = listOf(),
) {
    /**
     * A seat is located by rowNumber plus columnCode, and any key missing from the JSON leaves
     * that field null.
     */
    internal data class SelectedSeats(
        @SerializedName("segmentId")
        val segmentId: String? = null,
        @SerializedName("columnCode")
        val columnCode: String? = null,
        @SerializedName("rowNumber")
        val rowNumber: Int? = null
    )
}
