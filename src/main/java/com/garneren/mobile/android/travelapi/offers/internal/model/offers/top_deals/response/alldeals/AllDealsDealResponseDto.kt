/*
 * Represents one deal for a destination zone; its prices object leads down to the cabin, trip type
 * and connection levels.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealDealResponseDto
import com.google.gson.annotations.SerializedName

data class AllDealsDealResponseDto(
    @SerializedName("prices") val prices: AllDealsPricesResponseDto?
) : DealDealResponseDto()
