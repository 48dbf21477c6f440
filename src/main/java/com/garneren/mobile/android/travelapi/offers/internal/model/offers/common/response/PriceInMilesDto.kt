/*
 * Holds a price in miles: totals, prices per passenger type, two currency fields, a miles label
 * and a payment type.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * Unlike in PriceDto, each property name here equals its JSON key; currency and milesCurrency are
 * separate fields.
 */
internal data class PriceInMilesDto(
    @SerializedName("totalPrice") val totalPrice: Double? = null,
    @SerializedName("originalTotalPrice") val originalTotalPrice: Double? = null,
    @SerializedName("totalTaxes") val totalTaxes: Double? = null,
    @SerializedName("pricePerPassengerTypes") val pricePerPassengerTypes: List<PricePerPassengerTypeDto>? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("milesCurrency") val milesCurrency: String? = null,
    @SerializedName("milesLabel") val milesLabel: String? = null,
    @SerializedName("paymentType") val paymentType: String? = null,
)
