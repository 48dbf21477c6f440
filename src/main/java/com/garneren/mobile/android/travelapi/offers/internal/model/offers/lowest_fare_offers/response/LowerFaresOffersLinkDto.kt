/*
 * Wraps the lowestFareOffers entry of the response's _links object.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response

import com.google.gson.annotations.SerializedName

/**
 * A missing lowestFareOffers key leaves the field null.
 */
internal data class LowerFaresOffersLinkDto(
    @SerializedName("lowestFareOffers")
    val lowestOffersLinkData: LowestOffersLinkDataDto?
)
