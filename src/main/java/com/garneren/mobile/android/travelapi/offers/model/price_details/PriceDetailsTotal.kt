/*
 * Price total with a per-passenger breakdown, which can tell whether its currency is miles.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetailsTotal(
    val isMainCurrency: Boolean,
    val currency: String? = null,
    val amount: Double? = null,
    val pricePerPassengers: List<PriceDetailsPricePerPassenger> = emptyList(),
) {
    /**
     * A null currency gives false, and case is ignored, so "miles" also counts.
     */
    val isMilesCurrency: Boolean get() = currency.equals(MILES, ignoreCase = true)
}
