/*
 * Gson model of the price breakdown for one passenger type: fare, payment and miles prices,
 * totals, taxes, airline and non-airline costs, and booking and penalty fees.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * fare uses FareDto while every other amount uses PriceDto, though both types have the same
 * fields. farePaymentPrice has no Dto suffix. No total is worked out from its parts here; each
 * total is taken as received.
 */
internal data class PricesPerPassengerItemDto(
    @SerializedName("passengerType") val passengerType: String? = null,
    @SerializedName("fare") val fareDto: FareDto? = null,
    @SerializedName("farePaymentPrice") val farePaymentPrice: PriceDto? = null,
    @SerializedName("fareMilesPrice") val fareMilesPriceDto: PriceDto? = null,
    @SerializedName("farePaymentMilesPrice") val farePaymentMilesPriceDto: PriceDto? = null,
    @SerializedName("totalPaymentPrice") val totalPaymentPriceDto: PriceDto? = null,
    @SerializedName("totalPaymentMilesPrice") val totalPaymentMilesPriceDto: PriceDto? = null,
    @SerializedName("totalTaxes") val totalTaxesDto: PriceDto? = null,
    @SerializedName("totalPrice") val totalPriceDto: PriceDto? = null,
    @SerializedName("taxes") val taxes: List<TaxesItemDto>? = null,
    @SerializedName("totalAirlineCosts") val totalAirlineCosts: PriceDto? = null,
    @SerializedName("totalNonAirlineCosts") val totalNonAirlineCosts: PriceDto? = null,
    @SerializedName("bookingFee") val bookingFee: PriceDto? = null,
    @SerializedName("penaltyFee") val penaltyFee: PriceDto? = null,
)
