/*
 * Top-level Gson model of the lowest-fare offers reply. The _links block nests through
 * LowerFaresOffersLinkDto down to LowestOffersLinkDataDto.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.RecommendationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.DisclaimerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.WarningDto
import com.google.gson.annotations.SerializedName

/**
 * The connections field is a list of lists, so each inner list is a separate group of
 * ConnectionDto entries. It and lowestFareOffersLink have no defaults, so code that builds this
 * class directly must pass them, though both may be null.
 */
internal data class LowestFareOffersResponseDto(
    @SerializedName("recommendations")
    val recommendations: List<RecommendationDto>? = null,
    @SerializedName("connections")
    val connections: List<List<ConnectionDto>>?,
    @SerializedName("disclaimers")
    val disclaimers: List<DisclaimerDto>? = null,
    @SerializedName("warnings")
    val warnings: List<WarningDto>? = null,
    @SerializedName("_links")
    val lowestFareOffersLink: LowerFaresOffersLinkDto?
)
