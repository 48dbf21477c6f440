/*
 * Holds the price for one passenger type: fare, taxes, surcharges and the original fare.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * The amounts are nullable Doubles, and surcharges reuse SurchargeDto.
 */
internal data class PricePerPassengerTypeDto(
    @SerializedName("passengerType") val passengerType: String? = null,
    @SerializedName("fare") val fare: Double? = null,
    @SerializedName("taxes") val taxes: Double? = null,
    @SerializedName("surcharges") val surcharges: List<SurchargeDto>? = null,
    @SerializedName("originalFare") val originalFare: Double? = null,
)
