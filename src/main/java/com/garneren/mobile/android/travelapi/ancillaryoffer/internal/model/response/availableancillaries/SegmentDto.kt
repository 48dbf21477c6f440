package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Segment model
 */
internal data class SegmentDto(
    @SerializedName("segmentId")
    val segmentId: Int? = null,
    @SerializedName("flown")
    val flown: Boolean? = null,
    @SerializedName("showSegmentDepartureDate")
    val showSegmentDepartureDate: Boolean? = null,
    @SerializedName("bus")
    val bus: Boolean? = null,
    @SerializedName("limo")
    val limo: Boolean? = null,
    @SerializedName("train")
    val train: Boolean? = null,
    @SerializedName("nextDay")
    val nextDay: Boolean? = null,
    @SerializedName("originAirport")
    val originAirport: String? = null,
    @SerializedName("originCity")
    val originCity: String? = null,
    @SerializedName("originCountry")
    val originCountry: String? = null,
    @SerializedName("destinationAirport")
    val destinationAirport: String? = null,
    @SerializedName("destinationCity")
    val destinationCity: String? = null,
    @SerializedName("destinationCountry")
    val destinationCountry: String? = null
)
