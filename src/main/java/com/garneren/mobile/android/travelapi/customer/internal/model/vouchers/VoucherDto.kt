package com.garneren.mobile.android.travelapi.customer.internal.model.vouchers

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.google.gson.annotations.SerializedName

/**
 * One e-voucher: number, coupon and EMD status, amount and validity.
 */
data class VoucherDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("couponStatus") val couponStatus: CodeNameDto? = null,
    @SerializedName("emdStatus") val emdStatus: CodeNameDto? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("rfiscCode") val rfiscCode: String? = null,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("issueDate") val issueDate: String? = null,
    @SerializedName("endOfValidity") val endOfValidity: String? = null,
    @SerializedName("description") val description: String? = null,
)
