/*
 * Gson model of one flight product in an order: prices per passenger, several totals as PriceDto,
 * the reservation and a status string.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * The property pricesPerPassengers reads the key pricesPerPassenger. The plain, payment, old,
 * miles and payment-miles prices are separate objects, and each is null when its key is absent.
 */
internal data class FlightProductDto(
    @SerializedName("pricesPerPassenger") val pricesPerPassengers: List<PricesPerPassengerItemDto>? = null,
    @SerializedName("price") val priceDto: PriceDto? = null,
    @SerializedName("paymentPrice") val paymentPriceDto: PriceDto? = null,
    @SerializedName("oldPrice") val oldPriceDto: PriceDto? = null,
    @SerializedName("milesPrice") val milesPriceDto: PriceDto? = null,
    @SerializedName("paymentMilesPrice") val paymentMilesPriceDto: PriceDto? = null,
    @SerializedName("productTypeText") val productTypeText: String? = null,
    @SerializedName("reservation") val reservationDto: ReservationDto? = null,
    @SerializedName("status") val status: String? = null,
)
