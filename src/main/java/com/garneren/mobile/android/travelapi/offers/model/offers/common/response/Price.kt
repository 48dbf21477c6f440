/*
 * Holds offer pricing with per-passenger-type breakdown, waiver flags and surcharges;
 * effectivePrice picks the figure to show.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class Price(
    val displayPrice: Double = 0.0,
    val adjustedDisplayPrice: Double? = null,
    val totalPrice: Double = 0.0,
    val pricePerPassengerTypes: List<PricePerPassengerType> = emptyList(),
    val flexibilityWaiver: Boolean = false,
    val dynamicWaiver: Boolean = false,
    val penaltyWaiver: Boolean = false,
    val currency: String = "",
    val displayType: String? = null,
    val accuracy: Int? = null,
    val surcharges: List<Surcharge> = emptyList()
) {

    // Adjusted display price when present, otherwise the display price
    val effectivePrice: Double
        get() = this.adjustedDisplayPrice ?: this.displayPrice
}
