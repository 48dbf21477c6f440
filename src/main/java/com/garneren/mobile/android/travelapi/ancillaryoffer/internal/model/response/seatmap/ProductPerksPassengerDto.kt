/*
 * Groups per-segment perk products under one passenger id, read from a seat-map response by Gson.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

/**
 * A missing "segments" key leaves segmentListDto null, not an empty list.
 */
internal data class ProductPerksPassengerDto(
    @SerializedName("passengerId")
    val passengerId: String? = null,
    @SerializedName("segments")
    val segmentListDto: List<ProductPerksSegmentDto>? = null
)
