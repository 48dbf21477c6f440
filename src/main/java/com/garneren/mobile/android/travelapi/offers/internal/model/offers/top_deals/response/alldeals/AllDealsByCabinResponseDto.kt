/*
 * Holds one cabin's entry in a deal's price breakdown and lists that cabin's deals per trip type.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealByCabinResponseDto
import com.google.gson.annotations.SerializedName

/**
 * byTripType is declared non-null, unlike the nullable lists further down the tree.
 */
data class AllDealsByCabinResponseDto(
    @SerializedName("byTripType") val byTripType: List<AllDealsByTripTypeResponseDto>
) : DealByCabinResponseDto()
