/*
 * An amount for one passenger, given by passenger type and index.
 */
package com.garneren.mobile.android.travelapi.offers.model.price_details

data class PriceDetailsPricePerPassenger(
    val amount: Double? = null,
    val passengerType: String? = null,
    val passengerIndex: Int? = null,
)
