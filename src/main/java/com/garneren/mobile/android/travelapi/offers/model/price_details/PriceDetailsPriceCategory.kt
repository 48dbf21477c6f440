/*
 * A price category with a code, a label, and its own totals and price components, which default to
 * empty lists.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetailsPriceCategory(
    val code: String? = null,
    val label: String? = null,
    val totals: List<PriceDetailsTotal> = emptyList(),
    val priceComponents: List<PriceDetailsPriceComponent> = emptyList(),
)
