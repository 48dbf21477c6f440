/*
 * Gson body naming a shop, passenger and segment with a code and bundle id; every field defaults
 * to null, so absent keys simply stay null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class SeatmapBodyDto(
    @SerializedName("shopId")
    val shopId: String? = null,
    @SerializedName("passengerId")
    val passengerId: String? = null,
    @SerializedName("segmentId")
    val segmentId: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("bundleId")
    val bundleId: String? = null
)
