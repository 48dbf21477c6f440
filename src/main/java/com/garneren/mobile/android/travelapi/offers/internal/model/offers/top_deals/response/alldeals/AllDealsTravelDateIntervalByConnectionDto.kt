/*
 * Forms the leaf of the deal price tree, pairing an integer connection value with its travel date
 * intervals.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealDateIntervalDto
import com.google.gson.annotations.SerializedName

/**
 * connection is a plain Int, so Gson leaves it at 0 when the key is absent.
 */
data class AllDealsTravelDateIntervalByConnectionDto(
    @SerializedName("connection") val connection: Int,
    @SerializedName("travelDateIntervals") val travelDateIntervals: List<DealDateIntervalDto>
)
