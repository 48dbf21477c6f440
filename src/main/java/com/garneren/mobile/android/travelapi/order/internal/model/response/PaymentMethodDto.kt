/*
 * Gson model of one payment method as found in PaymentStatusResponseDto: codes, labels, amounts
 * and fees, detail objects, allowed currencies, links and a schema.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * paymentDetails, responseDetails and billingDetails all use DetailsDto, while
 * RequestPaymentMethodDto sends details as string maps. remainingAmount, amount, paymentFee and
 * maximumPaymentFee are PriceDto objects, each null when its key is missing. allowedCurrencies is
 * a raw string-to-string map.
 */
internal data class PaymentMethodDto(
    @SerializedName("remainingAmount") val remainingAmountDto: PriceDto? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("vendorCode") val vendorCode: String? = null,
    @SerializedName("typeCard") val typeCard: String? = null,
    @SerializedName("additionalInfo") val additionalInfo: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("labelKey") val labelKey: String? = null,
    @SerializedName("paymentDetails") val paymentDetailsDto: DetailsDto? = null,
    @SerializedName("responseDetails") val responseDetailsDto: DetailsDto? = null,
    @SerializedName("billingDetails") val billingDetailsDto: DetailsDto? = null,
    @SerializedName("amount") val amountDto: PriceDto? = null,
    @SerializedName("allowedCurrencies") val allowedCurrencies: Map<String, String>? = null,
    @SerializedName("paymentFee") val paymentFeeDto: PriceDto? = null,
    @SerializedName("maximumPaymentFee") val maximumPaymentFee: PriceDto? = null,
    @SerializedName("direct") val direct: Boolean? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("preferenceId") val preferenceId: String? = null,
    @SerializedName("schema") val schemaDto: SchemaDto? = null,
    @SerializedName("amadeusId") val amadeusId: String? = null,
    @SerializedName("normalizedMethodCode") val normalizedMethodCode: String? = null,
)
