/*
 * Converts a lowest-fare offers response DTO into the public response model.
 * toLowestFareOffersResponse maps each nullable collection with its element converter, turning a
 * missing collection into an empty list, while toConnectionLists and toConnection handle the
 * nested connection lists.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response.ConnectionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response.LowestFareOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.LowestFareOffersResponse

/**
 * Origin and destination stay null when the DTO lacks them; the other fields pass through as they
 * are.
 */
internal fun ConnectionDto.toConnection(): Connection = Connection(
    this.id,
    this.dateInterval,
    this.departureDate,
    this.destination?.toStation(),
    this.origin?.toStation()
)

/**
 * Keeps the nesting and order: two inner DTO lists of 3 and 1 items give two lists of 3 and 1
 * connections.
 */
internal fun List<List<ConnectionDto>>.toConnectionLists(): List<List<Connection>> =
    this.map { connections -> connections.map { it.toConnection() } }

internal fun LowestFareOffersResponseDto.toLowestFareOffersResponse(): LowestFareOffersResponse {

    val recommendations = this.recommendations?.map { it.toRecommendation() } ?: emptyList()
    val connections = this.connections?.toConnectionLists() ?: emptyList()
    val disclaimers = this.disclaimers?.toDisclaimers() ?: emptyList()
    val warnings = this.warnings?.map { it.toWarning() } ?: emptyList()

    // The link is null unless both the wrapper and its link data exist; a missing templated flag
    // becomes false.
    val lowestFareOffersLink = this.lowestFareOffersLink?.let {
        it.lowestOffersLinkData?.let { nonNullLink ->
            Link(
                href = nonNullLink.href ?: "",
                isTemplated = nonNullLink.templated ?: false
            )
        }
    }

    return LowestFareOffersResponse(
        recommendations = recommendations,
        connections = connections,
        disclaimers = disclaimers,
        warnings = warnings,
        lowestFareLink = lowestFareOffersLink
    )
}
