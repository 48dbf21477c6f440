/*
 * Gson model for a trip's minimum and maximum stay, each null when absent; extending
 * DealResponseDto also gives it currency, disclaimer, market, origin and warnings.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealResponseDto
import com.google.gson.annotations.SerializedName

internal data class AllDealsTripDurationResponseDto(
    @SerializedName("minimumStay") val minimumStay: AllDealsStayDurationResponseDto?,
    @SerializedName("maximumStay") val maximumStay: AllDealsStayDurationResponseDto?
) : DealResponseDto()
