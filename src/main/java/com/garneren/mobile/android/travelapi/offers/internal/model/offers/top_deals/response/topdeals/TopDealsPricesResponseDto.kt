/*
 * Wraps a deal's prices as a byCabin list, which Gson can leave null if absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals

import com.google.gson.annotations.SerializedName

internal data class TopDealsPricesResponseDto(
    @SerializedName("byCabin")
    val byCabin: List<TopDealsByCabinResponseDto>
)
