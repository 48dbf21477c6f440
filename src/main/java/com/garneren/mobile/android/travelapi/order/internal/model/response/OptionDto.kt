/*
 * Carries one option's price, loyalty price and loyalty percentage, read by Gson from response
 * JSON.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * All three fields are nullable, so missing JSON keys leave them null.
 */
internal data class OptionDto(
    @SerializedName("price") val priceDto: PriceDto? = null,
    @SerializedName("loyaltyPrice") val loyaltyPrice: LoyaltyPriceDto? = null,
    @SerializedName("loyaltyPercentage") val loyaltyPercentage: Int? = null
)
