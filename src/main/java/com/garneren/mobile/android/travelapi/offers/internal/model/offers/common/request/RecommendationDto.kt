/*
 * Wraps flight products for a request.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightProductDto
import com.google.gson.annotations.SerializedName

/**
 * Reuses the response-side FlightProductDto, so products from an answer can go back into a request
 * unchanged.
 */
internal data class RecommendationDto(
    @SerializedName("flightProducts") val flightProducts: List<FlightProductDto>? = null,
)
