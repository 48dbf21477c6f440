package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Request body for voucher status update.
 */
data class UpdateVoucherStatusRequestDto(
    @SerializedName("voucherStatusList") val voucherStatusList: List<VoucherStatusItemDto>? = null
)
