/*
 * Holds one trip-type entry of a top deals response as an immutable data class whose constructor
 * overrides eight properties inherited from DealsTripTypeResponse.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDateIntervalResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsTripTypeResponse

/**
 * Only relevance and displayPicture are non-null, so a missing trip type, fare type, price, date
 * or booking interval arrives as null and needs no default.
 */
data class TopDealsTripTypeResponse(
    override val relevance: Int,
    override val tripType: DealsCodeValueResponse?,
    override val fareType: String?,
    override val displayPicture: Boolean,
    override val bestPrice: Double?,
    override val departureDate: String?,
    override val returnDate: String?,
    override val bookingDateInterval: DealsDateIntervalResponse?
) : DealsTripTypeResponse()
