package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Voucher identifier and target status.
 */
data class VoucherStatusItemDto(
    @SerializedName("voucherId") val voucherId: String,
    @SerializedName("status") val status: String
)
