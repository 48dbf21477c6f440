/*
 * Declares the fields that every deals response must provide, so subclasses such as
 * TopDealsResponse expose currency, market, origin, warnings and disclaimer in the same way.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning

/**
 * Abstract representation of deals sent by the back-end
 */
abstract class DealsResponse {
    abstract val currency: String
    abstract val market: String
    /**
     * Origin and disclaimer are nullable, unlike currency, market and warnings.
     */
    abstract val origin: DealsDealLocationResponse?
    abstract val warnings: List<Warning>
    abstract val disclaimer: DealsDisclaimerResponse?
}
