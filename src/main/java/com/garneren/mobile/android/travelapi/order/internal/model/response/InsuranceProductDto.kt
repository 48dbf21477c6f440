/*
 * Gson target for one insurance product in an order response, tying a passenger to a price, status
 * and type.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so keys absent from the JSON stay null.
 */
internal data class InsuranceProductDto(
    @SerializedName("productTypeText") val productTypeText: String? = null,
    @SerializedName("splitInsurance") val splitInsurance: Boolean? = null,
    @SerializedName("passenger") val passengerDto: PassengerDto? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("price") val priceDto: PriceDto? = null,
    @SerializedName("type") val type: String? = null
)
