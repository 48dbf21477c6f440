/*
 * Gson model of a fare amount with a name and a currency; its fields match PriceDto.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class FareDto(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("currencyCode") val currencyCode: String? = null,
)
