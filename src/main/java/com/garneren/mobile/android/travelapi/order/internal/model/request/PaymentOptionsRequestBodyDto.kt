package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Payment options request body [PaymentOptionsRequestBodyDto] (network version)
 */
internal data class PaymentOptionsRequestBodyDto(
    @SerializedName("resumeUrl") val resumeUrl: String? = null,
    @SerializedName("paymentMethod") val paymentMethodDto: RequestPaymentMethodDto? = null,
    @SerializedName("bankIdentificationNumber") val bankIdentificationNumberDto: RequestBankIdentificationNumberDto? = null,
    @SerializedName("currency") val currencyDto: RequestCurrencyDto? = null,
    @SerializedName("discountCode") val discountCodeDto: RequestDiscountCodeDto? = null,
    @SerializedName("emailAddress") val emailAddress: String? = null,
    @SerializedName("vouchers") val vouchers: List<RequestVoucherDto>? = null,
    @SerializedName("dataCollection") val dataCollection: RequestDataCollectionDto? = null
)
