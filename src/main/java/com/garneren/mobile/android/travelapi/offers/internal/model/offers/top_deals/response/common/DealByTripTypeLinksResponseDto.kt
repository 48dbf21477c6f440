/*
 * Pair of optional links to lowest fares and ticket conditions; every parameter has a default, so
 * a missing key leaves null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.google.gson.annotations.SerializedName

internal data class DealByTripTypeLinksResponseDto(
    @SerializedName("lowestFareOffers") val lowestFareOffers: DealHrefResponseDto? = null,
    @SerializedName("ticketConditions") val ticketConditions: DealHrefResponseDto? = null
)
