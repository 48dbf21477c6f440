package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * Representation of a trip type component consisting on:
 * - either a trip one way with a departure date
 * - either a round trip with a departure date and a return date
 */
abstract class DealsTripTypeResponse {
    /**
     * Every field but relevance and displayPicture is nullable, so each may be absent from a trip
     * type.
     */
    abstract val tripType: DealsCodeValueResponse?
    abstract val bestPrice: Double?
    abstract val departureDate: String?
    abstract val returnDate: String?
    abstract val relevance: Int
    abstract val fareType: String?
    abstract val displayPicture: Boolean
    abstract val bookingDateInterval: DealsDateIntervalResponse?
}
