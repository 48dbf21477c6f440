/*
 * A miles price. Totals and taxes default to 0.0 and currency to an empty string, so a missing
 * value reads as zero rather than null.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class PriceInMiles(
    val totalPrice: Double = 0.0,
    val originalTotalPrice: Double? = null,
    val totalTaxes: Double = 0.0,
    val pricePerPassengerTypes: List<PricePerPassengerType> = emptyList(),
    val currency: String = "",
    val milesCurrency: String? = null,
    val milesLabel: String? = null,
    val paymentType: String? = null,
)
