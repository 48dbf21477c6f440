/*
 * Models one flight product offered in an upsell, combining passengers, per-connection details,
 * cash and miles prices, taxes, links and a recommended-fare flag.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Condition
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProductLinks
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Passenger
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.TaxDetails

/**
 * All properties have defaults, so a bare instance is valid: lists start empty, the recommended
 * flag false, and every price, condition, tax and link object null.
 */
data class UpsellFlightProduct(
    val passengers: List<Passenger> = emptyList(),
    val connections: List<UpsellConnectionProduct> = emptyList(),
    val recommendedFare: Boolean = false,
    val price: Price? = null,
    val priceInMiles: PriceInMiles? = null,
    val flyingBlue: Condition? = null,
    val taxDetails: TaxDetails? = null,
    val links: FlightProductLinks? = null,
)
