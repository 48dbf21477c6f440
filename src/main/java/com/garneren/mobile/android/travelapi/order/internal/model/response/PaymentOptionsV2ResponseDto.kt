/*
 * Holds a payment options response that Gson reads from JSON. Each @SerializedName key names the
 * JSON field bound to its property. Every property is nullable, so a key missing from the payload
 * leaves that property null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaymentOptionsV2ResponseDto(
    @SerializedName("remainingAmount") val remainingAmountDto: PriceDto? = null,
    @SerializedName("discountCode") val discountCodeDto: DiscountCodeDto? = null,
    @SerializedName("miles") val milesDto: MilesDto? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("cyberSource") val cyberSourceDto: CyberSourceDto? = null,
    @SerializedName("vouchers") val vouchers: List<VoucherDto>? = null,
    @SerializedName("paymentGroups") val paymentGroups: List<PaymentGroupDto>? = null,
    @SerializedName("paymentPreferences") val paymentPreferences: List<PaymentGroupDto>? = null,
    @SerializedName("returnedAmount") val returnedAmount: PriceDto? = null,
    @SerializedName("inputFieldValueLists") val inputFieldValueDtoList: List<InputFieldValueDto>? = null,
    @SerializedName("paymentServiceProviderData") val paymentServiceProvideData: PaymentServiceProviderDataDto? = null,
    @SerializedName("locationSpecificTexts") val locationSpecificTextList: List<String>?  = null
)
