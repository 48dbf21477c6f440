/*
 * Gson maps a pricing context into three raw string fields, each left null when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class PricingContextDto(
    @SerializedName("priceReference")
    val priceReference: String? = null,

    @SerializedName("amadeusPrice")
    val amadeusPrice: String? = null,

    @SerializedName("priceRange")
    val priceRange: String? = null,
)
