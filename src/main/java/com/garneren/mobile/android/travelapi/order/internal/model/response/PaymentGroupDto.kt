/*
 * Describes one group of payment methods as Gson parses it from JSON: a code and labels, a nested
 * list of PaymentMethodDto, LinkDto entries keyed by name under the _links key, and PriceDto
 * values for the fee and maximum fee.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so any key missing from the JSON leaves its
 * property null and callers must check each one.
 */
internal data class PaymentGroupDto(

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("paymentMethods")
    val paymentMethods: List<PaymentMethodDto>? = null,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("labelKey")
    val labelKey: String? = null,

    @SerializedName("_links")
    val links: Map<String, LinkDto>? = null,

    @SerializedName("paymentFee")
    val paymentFee: PriceDto? = null,

    @SerializedName("maximumPaymentFee")
    val maximumPaymentFeeDto: PriceDto? = null,

    @SerializedName("additionalInfo")
    val additionalInfo: String? = null,

    @SerializedName("amadeusCheckoutId")
    val amadeusCheckoutId: String? = null,

    @SerializedName("amadeusEnvironment")
    val amadeusEnvironment: String? = null,
)
