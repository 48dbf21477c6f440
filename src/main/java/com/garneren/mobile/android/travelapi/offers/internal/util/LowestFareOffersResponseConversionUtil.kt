package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response.ConnectionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response.LowestFareOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.LowestFareOffersResponse

/**
 * Arguments are positional, so their order must match the Connection constructor. Destination is
 * passed before origin, and swapping the pair would still compile.
 */
fun ConnectionDto.toConnection(): Connection = Connection(
    this.durationValue,
    this.arrivalDateTimeValue,
    this.departureDateTimeValue,
    this.destinationValue?.toStation(),
    this.originValue?.toStation()
)

/**
 * Keeps the nesting and the order of both the outer and inner lists.
 */
fun List<List<ConnectionDto>>.toConnectionLists(): List<List<Connection>> =
    this.map { connections -> connections.map { it.toConnection() } }

fun LowestFareOffersResponseDto.toLowestFareOffersResponse(): LowestFareOffersResponse {

    // A missing list becomes an empty list rather than null, so callers cannot tell absent from
    // empty.
    val recommendations = this.recommendationsValue?.map { it.toRecommendation() } ?: emptyList()
    val connections = this.connectionsValue?.toConnectionLists() ?: emptyList()
    val disclaimers = this.disclaimersValue?.toDisclaimers() ?: emptyList()
    val warnings = this.warningsValue?.map { it.toWarning() } ?: emptyList()

    // The link is null when either the wrapper or its inner data is absent. Present data with no
    // fields gives href "" and templated false.
    val lowestFareOffersLink = this.lowestFareOffersLinkValue?.let {
        it.lowestOffersLinkDataValue?.let { nonNullLink ->
            Link(
                href = nonNullLink.hrefValue ?: "",
                templated = nonNullLink.templatedValue ?: false
            )
        }
    }

    return LowestFareOffersResponse(
        recommendations = recommendations,
        connections = connections,
        disclaimers = disclaimers,
        warnings = warnings,
        lowestFareOffersLink = lowestFareOffersLink
    )
}
