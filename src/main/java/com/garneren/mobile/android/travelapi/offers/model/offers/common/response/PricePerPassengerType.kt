/*
 * The price for one passenger type; fare and taxes default to 0.0 and surcharges to an empty list.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class PricePerPassengerType(
    val passengerType: String? = null,
    val fare: Double = 0.0,
    val taxes: Double = 0.0,
    val surcharges: List<Surcharge> = emptyList(),
    val originalFare: Double? = null,
)
