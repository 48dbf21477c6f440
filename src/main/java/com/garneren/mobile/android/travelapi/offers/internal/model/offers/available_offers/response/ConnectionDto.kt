/*
 * Describes one entry of the nested connections lists in the available-offers response, which Gson
 * reads from JSON keys of the same names.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.SegmentDto
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; segments and flightCharacteristics default to null only when the class
 * is built from Kotlin code.
 */
internal data class ConnectionDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("dateVariation")
    val dateVariation: Int?,
    @SerializedName("segments")
    val segments: List<SegmentDto>? = null,
    @SerializedName("flightCharacteristics")
    val flightCharacteristics: List<FlightCharacteristicDto>? = null,
    @SerializedName("flightHighlightsCodes")
    val flightHighlightsCodes: List<String>?
)
