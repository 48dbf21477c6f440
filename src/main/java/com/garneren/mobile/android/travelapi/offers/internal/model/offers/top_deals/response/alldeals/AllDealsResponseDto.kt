/*
 * Forms the top of the all-deals response tree: a destination zone given as a code and label, plus
 * its deals, which go down through prices, cabin, trip type and connection.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CodeLabelDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealResponseDto
import com.google.gson.annotations.SerializedName

data class AllDealsResponseDto(
    @SerializedName("destinationZone") val destinationZone: CodeLabelDto?,
    @SerializedName("deals") val deals: List<AllDealsDealResponseDto>?
) : DealResponseDto()
