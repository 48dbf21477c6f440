/*
 * A priced flight product. Passengers and connections default to empty lists, alongside cash and
 * miles prices, taxes and links.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class FlightProduct(
    val passengers: List<Passenger> = emptyList(),
    val price: Price? = null,
    val priceInMiles: PriceInMiles? = null,
    val connections: List<ConnectionProduct> = emptyList(),
    val taxDetails: TaxDetails? = null,
    val links: FlightProductLinks? = null,
)
