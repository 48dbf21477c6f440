package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Returned info about a voucher.
 *
 */
class VoucherReturnInfoDto(
    @SerializedName("messageCode") val messageCode: String? = null,
    @SerializedName("messageLabel") val messageLabel: String? = null,
    @SerializedName("description") val description: String ? = null,
    @SerializedName("severity") val severity: String ? = null
)
