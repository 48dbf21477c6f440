package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.google.gson.annotations.SerializedName

/**
 * DTO class holding the available offers link
 *
 */
internal data class AvailableOffersLinkDto(
    @SerializedName("availableOffers")
    val availableOffersLinkData: AvailableOffersLinkDataDto?
)
