/*
 * Holds an order response as Gson reads it from JSON, with each property bound to the JSON key in
 * its @SerializedName annotation. Every property is nullable and defaults to null, so a key
 * missing from the payload leaves that value null. Amounts are nested PriceDto objects, and the
 * list fields can be null rather than empty.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Several Kotlin names differ from their JSON keys, for example totalPrice becomes totalPriceDto
 * and _warnings becomes warnings. A property can be renamed freely as long as its annotation keeps
 * the key.
 */
internal data class OrderDto(
    @SerializedName("totalBookingFee") val totalBookingFee: PriceDto? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("totalPrice") val totalPriceDto: PriceDto? = null,
    @SerializedName("totalMilesPrice") val totalMilesPrice: PriceDto? = null,
    @SerializedName("totalTaxes") val totalTaxes: PriceDto? = null,
    @SerializedName("oldTotalPrice") val oldTotalPriceDto: PriceDto? = null,
    @SerializedName("totalRewardPrice") val totalRewardPrice: TotalRewardPriceDto? = null,
    @SerializedName("pointOfSaleCode") val pointOfSaleCode: String? = null,
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("bookingMotive") val bookingMotive: String? = null,
    @SerializedName("productList") val productListDto: ProductListDto? = null,
    @SerializedName("supportTimeFrame") val supportTimeFrame: String? = null,
    @SerializedName("paymentPrice") val paymentPriceDto: PriceDto? = null,
    @SerializedName("thirdPartyPaymentPrice") val thirdPartyPaymentPriceList: List<ThirdPartyPriceDto>? = null,
    @SerializedName("totalPaymentFee") val totalPaymentFeeDto: PriceDto? = null,
    @SerializedName("termsAndConditions") val termsAndConditionsDto: TermsAndConditionsDto? = null,
    @SerializedName("residualValue") val residualValue: PriceDto? = null,
    @SerializedName("residualValueDocuments") val residualValueDocuments: List<ResidualValueDocumentDto>? = null,
    @SerializedName("_warnings") val warnings: List<OrderWarningsDto>? = null,
    @SerializedName("locationSpecificTexts") val locationSpecificTextList: List<String>? = null,
)
