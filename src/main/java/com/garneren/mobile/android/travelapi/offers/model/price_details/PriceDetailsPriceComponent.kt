/*
 * One price component, with the same fields as PriceDetailsPriceComponentDto but with lists that
 * default to empty.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetailsPriceComponent(
    val type: String? = null,
    val label: String? = null,
    val code: String? = null,
    val amount: Double? = null,
    val pricePerPassenger: List<PriceDetailsPricePerPassenger> = emptyList(),
    val breakdown: List<PriceDetailsPriceComponentBreakdown> = emptyList(),
    val currency: String? = null,
) {
    /**
     * Compares currency with MILES, ignoring case, through Kotlin's nullable String equals, so a
     * null currency does not throw.
     */
    val isMilesCurrency: Boolean get() = currency.equals(MILES, ignoreCase = true)
}
