/*
 * Gson shape of one line in a price component's breakdown: code, label, amount and per-passenger
 * amounts, each nullable when the key is missing.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

internal data class PriceDetailsPriceComponentBreakdownDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("pricePerPassenger") val pricePerPassenger: List<PriceDetailsPricePerPassengerDto>? = null,
)
