/*
 * Holds a price of an offer: amounts, prices per passenger type, flags, currency, display settings
 * and surcharges.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * Match JSON keys by the SerializedName values rather than by property names, since two of them
 * differ; the amounts are nullable Doubles, and numberOfDecimals comes with them.
 */
internal data class PriceDto(
    @SerializedName("displayPrice") val totalPrice: Double? = null,
    @SerializedName("originalTotalPrice") val originalTotalPrice: Double? = null,
    @SerializedName("totalPrice") val totalTaxes: Double? = null,
    @SerializedName("pricePerPassengerTypes") val pricePerPassengerTypes: List<PricePerPassengerTypeDto>? = null,
    @SerializedName("promotional") val promotional: Boolean? = null,
    @SerializedName("lowestFare") val lowestFare: Boolean? = null,
    @SerializedName("taxesIncluded") val taxesIncluded: Boolean? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("displayType") val displayType: String? = null,
    @SerializedName("numberOfDecimals") val numberOfDecimals: Int? = null,
    @SerializedName("surcharges") val surcharges: List<SurchargeDto>? = null,
)
