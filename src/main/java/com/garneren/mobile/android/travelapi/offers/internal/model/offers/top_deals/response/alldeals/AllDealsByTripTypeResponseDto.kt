/*
 * Holds one trip type's entry under a cabin and groups travel date intervals by connection.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealByTripTypeResponseDto
import com.google.gson.annotations.SerializedName

/**
 * A null list, which is allowed here, means the JSON gave no intervals for this trip type.
 */
data class AllDealsByTripTypeResponseDto(
    @SerializedName("travelDateIntervalsByConnection") val travelDateIntervalsByConnection: List<AllDealsTravelDateIntervalByConnectionDto>?
) : DealByTripTypeResponseDto()
