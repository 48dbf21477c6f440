/*
 * Gson shape of tax details: amount, original amount, currency and per-passenger-type prices, all
 * nullable, so absent JSON keys stay null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class TaxDetailsDto(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("originalAmount") val originalAmount: Double? = null,
    @SerializedName("pricePerPassengerTypes") val pricePerPassengerTypes: List<PricePerPassengerTypeDto>? = null,
    @SerializedName("currency") val currency: String? = null,
)
