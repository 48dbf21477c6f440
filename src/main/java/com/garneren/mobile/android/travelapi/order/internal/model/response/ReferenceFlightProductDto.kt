/*
 * Gson model that has the product type text, reservation and status of FlightProductDto but none
 * of its prices.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class ReferenceFlightProductDto(
    @SerializedName("productTypeText") val productTypeText: String? = null,
    @SerializedName("reservation") val reservationDto: ReservationDto? = null,
    @SerializedName("status") val status: String? = null,
)
