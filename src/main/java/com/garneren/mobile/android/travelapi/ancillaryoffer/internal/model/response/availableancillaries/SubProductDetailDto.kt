/*
 * Gson target holding a bag type, piece count and prices.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The price list is read from the JSON key "pricesDto"; absent keys leave each field null.
 */
internal data class SubProductDetailDto (
    @SerializedName("bagType")
    val bagType:String? = null,
    @SerializedName("baggagePieceNumber")
    val baggagePieceNumber:Int? = null,
    @SerializedName("pricesDto")
    val priceListDto: List<PriceDto>? = null
)
