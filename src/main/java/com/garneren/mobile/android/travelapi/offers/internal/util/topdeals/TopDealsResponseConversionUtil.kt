package com.garneren.mobile.android.travelapi.offers.internal.util.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsByCabinResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsByTripTypeResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsDealResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsLinksResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsZoneResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsDealResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsPriceResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsTripTypeResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsZoneResponse

/**
 * Converts raw [TopDealsDealResponseDto] into the public [TopDealsDealResponse] model.
 * Extracts the destination location and maps nested price information.
 */
internal fun TopDealsDealResponseDto.mapToDeals(): TopDealsDealResponse {
    // A deal without prices, or with prices but no byCabin entries, gets an empty price list
    // rather than null. A missing destination stays null.
    return TopDealsDealResponse(
        destination = this.destination?.mapToDealLocation(),
        prices = this.prices?.byCabin?.map { it.mapToPrice() } ?: emptyList()
    )
}

/**
 * Converts the "allDeals" link DTO into a public [Link]. Defaults to an empty href when missing.
 */
internal fun TopDealsLinksResponseDto.mapToLink() = Link(this.allDeals?.href ?: "", false)

/**
 * Maps cabin-level top deals, resolving the cabin code and nested trip type information.
 */
internal fun TopDealsByCabinResponseDto.mapToPrice(): TopDealsPriceResponse {
    // byTripType is mapped with no null fallback, unlike the other lists here. A missing cabin
    // stays null.
    return TopDealsPriceResponse(
        cabin = this.cabin?.mapToDealsCodeValue(),
        byTripType = this.byTripType.map { it.mapToTripType() }
    )
}

/**
 * Maps trip type level information (relevance, price, dates) into the public response.
 */
internal fun TopDealsByTripTypeResponseDto.mapToTripType(): TopDealsTripTypeResponse {
    // Only tripType and bookingDateInterval are converted. The other fields are passed through
    // unchanged, nulls included.
    return TopDealsTripTypeResponse(
        relevance = this.relevance,
        tripType = this.tripType?.mapToDealsCodeValue(),
        fareType = this.fareType,
        displayPicture = this.displayPicture,
        bestPrice = this.bestPrice,
        departureDate = this.departureDate,
        returnDate = this.returnDate,
        bookingDateInterval = this.bookingDateInterval?.mapToDateInterval()
    )
}

/**
 * Converts a TopDealsZoneResponseDto into a TopDealsZoneResponse object.
 */
internal fun TopDealsZoneResponseDto.mapToZone(): TopDealsZoneResponse {
    // A missing deals list becomes an empty list, but missing links stay null. An empty href comes
    // only from links that are present but lack allDeals.
    return TopDealsZoneResponse(
        destinationZone = this.destinationZone?.mapToDealsCodeValue(),
        relevance = this.relevance,
        deals = this.deals?.map { it.mapToDeals() } ?: emptyList(),
        links = this.links?.mapToLink()
    )
}
