/*
 * Price details: the overall totals and the price categories, both empty by default.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetails(
    val totals: List<PriceDetailsTotal> = emptyList(),
    val priceCategories: List<PriceDetailsPriceCategory> = emptyList(),
)
