/*
 * Gson model of a payment status: four state flags plus the payment group, method, miles, discount
 * code, vouchers and links.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * The four flags are separate nullable Booleans, so nothing here keeps several from being true or
 * all from being null. The vouchers key fills the property voucher.
 */
internal data class PaymentStatusResponseDto(
    @SerializedName("confirmed") val confirmed: Boolean? = null,
    @SerializedName("partial") val partial: Boolean? = null,
    @SerializedName("inProgress") val inProgress: Boolean? = null,
    @SerializedName("unknown") val unknown: Boolean? = null,
    @SerializedName("paymentGroup") val paymentGroupDto: PaymentGroupDto? = null,
    @SerializedName("paymentMethod") val paymentMethodDto: PaymentMethodDto? = null,
    @SerializedName("miles") val milesDto: MilesDto? = null,
    @SerializedName("discountCode") val discountCodeDto: DiscountCodeDto? = null,
    @SerializedName("vouchers") val voucher: List<VoucherDto>? = null,
    @SerializedName("_links") val linksDto: Map<String, LinkDto>? = null,
)
