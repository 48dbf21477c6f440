package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDateIntervalResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsTripTypeResponse

/**
 * [DealsTripTypeResponse] from `ALL_DEALS` top deals offers
 */
data class AllDealsTripTypeResponse(
    override val relevance: Int,
    override val tripType: DealsCodeValueResponse?,
    override val fareType: String?,
    override val displayPicture: Boolean,
    override val bestPrice: Double?,
    override val departureDate: String?,
    override val returnDate: String?,
    override val bookingDateInterval: DealsDateIntervalResponse?,
    val tripDuration: AllDealsTripDurationResponse?,
    val dateIntervalsByConnection: List<AllDealsDateIntervalByConnectionResponse> = emptyList(),
    val lowestFareOfferLink: String?,
    val ticketConditionsLink: String?,
): DealsTripTypeResponse()
