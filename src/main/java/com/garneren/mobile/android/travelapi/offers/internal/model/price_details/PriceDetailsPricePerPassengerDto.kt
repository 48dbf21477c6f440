/*
 * Gson shape of one passenger's share of an amount, keyed by passenger type and index, all
 * nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

internal data class PriceDetailsPricePerPassengerDto(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("passengerType") val passengerType: String? = null,
    @SerializedName("passengerIndex") val passengerIndex: Int? = null,
)
