/*
 * Groups one connection's segments with the fare, cabin and price data that apply to them.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/**
 * Each field has a default, so absent collections come out empty, not null.
 */
data class ConnectionProduct(
    val connectionId: Int? = null,
    val numberOfSeatsAvailable: Int? = null,
    val segments: List<SegmentProduct> = emptyList(),
    val fareFamily: FareFamily? = null,
    val commercialCabinCode: String? = null,
    val commercialCabinLabel: String? = null,
    val price: Price? = null,
    val promotion: Promotion? = null,
    val negotiatedFare: Boolean = false,
    val priceInMiles: PriceInMiles? = null,
    val taxDetails: TaxDetails? = null,
    val links: Map<String, Link> = emptyMap()
)
