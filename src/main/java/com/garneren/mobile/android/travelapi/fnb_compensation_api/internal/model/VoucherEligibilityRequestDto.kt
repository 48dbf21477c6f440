package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Request body for voucher eligibility.
 */
data class VoucherEligibilityRequestDto(
    @SerializedName("pnr") val pnr: PnrDto
)
