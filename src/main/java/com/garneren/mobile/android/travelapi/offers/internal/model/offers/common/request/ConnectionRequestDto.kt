/*
 * Describes one connection to search or price: cabin, fare and brand choices, connection limits,
 * date variation, two stations, optional segments and a departure date.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.StationDto
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; with Gson's default settings, null fields are left out of the
 * serialized body, so only the fields that are set are sent.
 */
internal data class ConnectionRequestDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("cabin") val cabin: String? = null,
    @SerializedName("fareBasis") val fareBasis: String? = null,
    @SerializedName("brandId") val brandId: String? = null,
    @SerializedName("brandName") val brandName: String? = null,
    @SerializedName("maxConnections") val maxConnections: Int? = null,
    @SerializedName("minConnections") val minConnections: Int? = null,
    @SerializedName("dateVariation") val dateVariation: Int? = null,
    @SerializedName("origin") val origin: StationDto? = null,
    @SerializedName("destination") val destination: StationDto? = null,
    @SerializedName("segments") val segments: List<SegmentRequestDto>? = null,
    @SerializedName("departureDate") val departureDate: String? = null,
)
