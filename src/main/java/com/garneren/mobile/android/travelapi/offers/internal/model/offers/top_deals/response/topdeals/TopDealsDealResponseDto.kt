/*
 * Represents one top deal, adding an optional prices tree that nests first by cabin and then by
 * trip type.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealDealResponseDto
import com.google.gson.annotations.SerializedName

internal data class TopDealsDealResponseDto(
    @SerializedName("prices")
    val prices: TopDealsPricesResponseDto?
) : DealDealResponseDto()
