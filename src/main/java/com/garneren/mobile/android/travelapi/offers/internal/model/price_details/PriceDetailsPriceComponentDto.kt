/*
 * Gson shape of one price component: its type, label, code, amount and currency, the amount per
 * passenger, and a list of breakdown lines.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.price_details

import com.google.gson.annotations.SerializedName

/**
 * currency is kept as sent; the public PriceDetailsPriceComponent compares it with MILES.
 */
internal data class PriceDetailsPriceComponentDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("pricePerPassenger") val pricePerPassenger: List<PriceDetailsPricePerPassengerDto>? = null,
    @SerializedName("breakdown") val breakdown: List<PriceDetailsPriceComponentBreakdownDto>? = null,
    @SerializedName("currency") val currency: String? = null,
)
