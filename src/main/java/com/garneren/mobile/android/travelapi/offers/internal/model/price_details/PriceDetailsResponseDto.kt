/*
 * Body of the price details call in OffersApi, wrapping one nullable PriceDetailsDto.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

internal data class PriceDetailsResponseDto(
    @SerializedName("priceDetails") val priceDetails: PriceDetailsDto? = null,
)
