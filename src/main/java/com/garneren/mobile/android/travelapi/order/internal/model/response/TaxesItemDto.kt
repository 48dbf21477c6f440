/*
 * Holds one tax entry from an order response, read by Gson, with its code, name, price and cost
 * type.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave their field null.
 */
internal data class TaxesItemDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("price")
    val priceDto: PriceDto? = null,
    @SerializedName("costType")
    val costTypeDto: CostTypeDto? = null,
    @SerializedName("name")
    val name: String? = null
)
