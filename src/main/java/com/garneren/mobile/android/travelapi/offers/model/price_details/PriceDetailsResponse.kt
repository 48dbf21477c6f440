/*
 * The price details answer, wrapping one optional PriceDetails value.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetailsResponse(
    val priceDetails: PriceDetails? = null,
)
