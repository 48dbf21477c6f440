/*
 * Gson shape of a price total: currency, amount and per-passenger amounts. The singular JSON key
 * pricePerPassenger fills the plural pricePerPassengers.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

internal data class PriceDetailsTotalDto(
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("pricePerPassenger") val pricePerPassengers: List<PriceDetailsPricePerPassengerDto>? = null,
)
