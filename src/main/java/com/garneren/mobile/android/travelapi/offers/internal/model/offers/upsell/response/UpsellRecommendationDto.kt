package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.google.gson.annotations.SerializedName

/**
 * Entry of the upsell response's `recommendations`, wrapping its own `flightProducts` list.
 */
internal data class UpsellRecommendationDto(
    @SerializedName("flightProducts") val flightProducts: List<UpsellFlightProductDto>? = null
)
