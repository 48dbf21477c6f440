/*
 * Top-level tracking result that pairs flight entries with the bag entries read from the
 * recoveryBags key.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

internal data class TrackMyBagResultDto(
    @SerializedName("flights")
    val flights: List<FlightsDto>? = null,
    @SerializedName("recoveryBags")
    val recoveryBagList: List<BagsDto>? = null
)
