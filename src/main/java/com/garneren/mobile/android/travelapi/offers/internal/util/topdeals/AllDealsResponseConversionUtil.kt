/*
 * Extension functions that turn the all-deals DTO tree into the public all-deals response models,
 * working top-down. A deal maps its destination and its per-cabin prices. Each cabin maps its trip
 * types. Each trip type maps its booking interval, trip duration and per-connection travel
 * intervals, and a trip duration maps its minimum and maximum stays. Across the tree, a missing
 * nested object stays null and a missing list becomes an empty list. The code and label, location
 * and date-interval helpers come from the sibling conversion file in this package, and no state is
 * shared between calls.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsByCabinResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsByTripTypeResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsDealResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsStayDurationResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsTravelDateIntervalByConnectionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsTripDurationResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsDateIntervalByConnectionResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsDealResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsPriceResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsStayResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsTripDurationResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsTripTypeResponse

/**
 * byTripType is mapped with no null check, unlike the other lists here, so an empty DTO list gives
 * an empty trip-type list and a cabin label without a cabin DTO gives null.
 */
internal fun AllDealsByCabinResponseDto.mapToPrice(): AllDealsPriceResponse {
    return AllDealsPriceResponse(
        cabin?.let { it.mapToDealsCodeValue() },
        byTripType.map { it.mapToTripType() }
    )
}

/**
 * When either prices or prices.byCabin is null, the result gets an empty price list rather than
 * null, so callers can iterate it without checks.
 */
internal fun AllDealsDealResponseDto.mapToDeals(): AllDealsDealResponse {
    return AllDealsDealResponse(
        destination?.let { it.mapToDealLocation() },
        prices?.byCabin?.map { it.mapToPrice() } ?: emptyList()
    )
}

/**
 * Missing values fall back to defaults instead of null: a DTO with only duration 7 set maps to
 * duration 7 with an empty stay unit, and a DTO with nothing set maps to 0 and "".
 */
internal fun AllDealsStayDurationResponseDto.mapToStayDuration(): AllDealsStayResponse {
    return AllDealsStayResponse(
        duration ?: 0,
        stayUnit ?: ""
    )
}

/**
 * Each bound is mapped on its own, so a missing minimum or maximum stays null here, while missing
 * fields inside a present stay get defaults.
 */
internal fun AllDealsTripDurationResponseDto.mapToTripDuration(): AllDealsTripDurationResponse {
    return AllDealsTripDurationResponse(
        minimumStay?.let { it.mapToStayDuration() },
        maximumStay?.let { it.mapToStayDuration() }
    )
}

/**
 * Scalar fields are copied unchanged, and nested objects are mapped only when present. The two
 * links are flattened to their href strings, which are null if links or that particular link is
 * absent.
 */
internal fun AllDealsByTripTypeResponseDto.mapToTripType(): AllDealsTripTypeResponse {
    return AllDealsTripTypeResponse(
        relevance,
        tripType?.let { it.mapToDealsCodeValue() },
        fareType,
        displayPicture,
        bestPrice,
        departureDate,
        returnDate,
        bookingDateInterval?.let { it.mapToDateInterval() },
        tripDuration?.let { it.mapToTripDuration() },
        travelDateIntervalsByConnection?.map { it.mapToDateIntervalByConnection() }
            ?: emptyList(),
        links?.lowestFareOffers?.href,
        links?.ticketConditions?.href
    )
}

/**
 * Each travel interval is converted with mapToDateInterval, which copies from and to without
 * parsing, so interval order and count are kept.
 */
internal fun AllDealsTravelDateIntervalByConnectionDto.mapToDateIntervalByConnection(): AllDealsDateIntervalByConnectionResponse {
    return AllDealsDateIntervalByConnectionResponse(
        connection,
        travelDateIntervals.map { it.mapToDateInterval() }
    )
}
