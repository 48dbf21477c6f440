package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * Representation of a price component associated to a trip cabin
 */
abstract class DealsPriceResponse {
    /**
     * Nullable, so a TopDealsPriceResponse may be built without a cabin.
     */
    abstract val cabin: DealsCodeValueResponse?
}
