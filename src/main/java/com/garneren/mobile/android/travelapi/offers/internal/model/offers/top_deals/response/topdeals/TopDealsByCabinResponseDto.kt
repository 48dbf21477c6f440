/*
 * Groups the top deals for one cabin by trip type, as one entry in a prices byCabin list.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealByCabinResponseDto
import com.google.gson.annotations.SerializedName

internal data class TopDealsByCabinResponseDto(
    @SerializedName("byTripType")
    val byTripType: List<TopDealsByTripTypeResponseDto>
) : DealByCabinResponseDto()
