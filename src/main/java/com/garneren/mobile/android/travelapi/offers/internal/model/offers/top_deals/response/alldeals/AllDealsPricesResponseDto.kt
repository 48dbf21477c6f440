/*
 * Wraps a deal's prices as a list with one entry per cabin.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.google.gson.annotations.SerializedName

data class AllDealsPricesResponseDto(
    @SerializedName("byCabin") val byCabin: List<AllDealsByCabinResponseDto>
)
