package com.garneren.mobile.android.travelapi.customer.internal.model.vouchers

import com.google.gson.annotations.SerializedName

/**
 * The e-vouchers of a customer.
 */
data class VouchersDto(
    @SerializedName("evouchers") val evouchers: List<VoucherDto>? = null,
)
