/*
 * Holds the top-level JSON body of an available-offers response, which Gson fills by matching each
 * @SerializedName key to a property. Every property is nullable, so a key missing from the JSON
 * leaves that property null and readers must check it before use.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.RecommendationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.DisclaimerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.WarningDto
import com.google.gson.annotations.SerializedName

/**
 * The JSON key _links feeds availableOffersLink, and connections arrives as a list of lists of
 * ConnectionDto rather than a flat list.
 */
internal data class AvailableOffersResponseDto(
    @SerializedName("recommendations")
    val recommendations: List<RecommendationDto>? = null,
    @SerializedName("connections")
    val connections: List<List<ConnectionDto>>?,
    @SerializedName("disclaimers")
    val disclaimers: List<DisclaimerDto>? = null,
    @SerializedName("warnings")
    val warnings: List<WarningDto>? = null,
    @SerializedName("itineraryInformation")
    val itineraryInformation: ItineraryInformationDto?,
    @SerializedName("_links")
    val availableOffersLink: AvailableOffersLinkDto?,
    @SerializedName("searchMetadata")
    val searchMetadata: SearchMetaDataDto?,
    @SerializedName("flightHighlights")
    val flightHighlights: List<FlightHighlightsDto>? = null
)
