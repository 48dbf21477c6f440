/*
 * One breakdown line of a price component; its per-passenger amounts default to an empty list.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetailsPriceComponentBreakdown(
    val code: String? = null,
    val label: String? = null,
    val amount: Double? = null,
    val pricePerPassenger: List<PriceDetailsPricePerPassenger> = emptyList(),
)
